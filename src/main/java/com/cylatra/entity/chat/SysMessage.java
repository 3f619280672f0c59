package com.cylatra.entity.chat;

/**
 * A system or broadcast line (sendUserId -1).
 */
public class SysMessage extends AbsChatMessage {
}
