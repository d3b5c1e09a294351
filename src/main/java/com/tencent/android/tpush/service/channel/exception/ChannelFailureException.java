/*
 * Checked exception taking a message, optionally together with any Throwable as its cause.
 */
package com.tencent.android.tpush.service.channel.exception;

public final class ChannelFailureException extends Exception
{
  public ChannelFailureException(String message)
  {
    super(message);
  }

  public ChannelFailureException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
