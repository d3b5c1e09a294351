/*
 * Checked exception whose only constructor takes a message string.
 */
package com.tencent.android.tpush.service.channel.exception;

public final class ChannelMessageException extends Exception
{
  public ChannelMessageException(String message)
  {
    super(message);
  }
}
