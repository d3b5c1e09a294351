/*
 * Checked exception built from a message alone, or from a message plus a cause that must be an
 * Exception rather than any Throwable.
 */
package com.tencent.android.tpush.service.channel.exception;

public final class ChannelErrorException extends Exception
{
  private static final long serialVersionUID = -2623309261327598087L;
  private int errorCode = -1;

  public ChannelErrorException(String message)
  {
    super(message);
  }

  public ChannelErrorException(String message, Exception cause)
  {
    super(message, cause);
  }
}
