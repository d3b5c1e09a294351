/*
 * Checked exception whose only constructor requires both a message and a cause.
 */
package com.tencent.android.tpush.service.channel.exception;

public final class ChannelWrapException extends Exception
{
  public ChannelWrapException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
