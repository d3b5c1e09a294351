/*
 * Checked exception carrying an integer code beside its message and optional cause; the code is a
 * public, mutable field.
 */
package com.tencent.android.tpush.service.channel.exception;

public final class CodedChannelException extends Exception
{
  public int code;

  public CodedChannelException(int code, String message)
  {
    super(message);
    this.code = code;
  }

  public CodedChannelException(int code, String message, Throwable cause)
  {
    super(message, cause);
    this.code = code;
  }
}
