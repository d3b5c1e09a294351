package com.tencent.android.tpush.service.channel.exception;

/**
 * Checked exception built from a message, with or without a cause.
 */
public final class ChannelFailureException extends Exception
{
  public ChannelFailureException(String paramString)
  {
    super(paramString);
  }

  public ChannelFailureException(String paramString, Throwable paramThrowable)
  {
    super(paramString, paramThrowable);
  }
}
