package com.cylatra.entity.chat;

/**
 * A system or broadcast line (sendUserId -1). It is a public line, so the public chat list
 * (which keeps only public messages) shows it.
 */
public class SysMessage extends PublicMessage {
}
