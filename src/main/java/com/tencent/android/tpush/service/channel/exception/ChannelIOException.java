/*
 * IOException subtype with only the implicit no-argument constructor, so it carries no message.
 */
package com.tencent.android.tpush.service.channel.exception;

import java.io.IOException;

public final class ChannelIOException extends IOException
{
}
