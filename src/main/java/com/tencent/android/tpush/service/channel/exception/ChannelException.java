/*
 * Checked exception that can be created from a cause alone, from a message alone, or from a
 * message with any Throwable as its cause.
 */
package com.tencent.android.tpush.service.channel.exception;

public final class ChannelException extends Exception
{
  private static final long serialVersionUID = 8810013461438153758L;

  public ChannelException(Exception cause)
  {
    super(cause);
  }

  public ChannelException(String message)
  {
    super(message);
  }

  public ChannelException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
