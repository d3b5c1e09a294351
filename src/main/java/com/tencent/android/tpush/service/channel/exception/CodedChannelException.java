package com.tencent.android.tpush.service.channel.exception;

/**
 * Exception that carries a public, mutable int code alongside its message and optional cause.
 */
public final class CodedChannelException extends Exception
{
  public int code;

  public CodedChannelException(int paramInt, String paramString)
  {
    super(paramString);
    this.code = paramInt;
  }

  public CodedChannelException(int paramInt, String paramString, Throwable paramThrowable)
  {
    super(paramString, paramThrowable);
    this.code = paramInt;
  }
}
