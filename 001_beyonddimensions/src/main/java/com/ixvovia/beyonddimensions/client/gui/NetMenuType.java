package com.ixvovia.beyonddimensions.client.gui;

/** What OpenNetGuiPacket opens; loaded on both sides. */
public enum NetMenuType {
    NET_MENU, CRAFTING_MENU, NET_CONTROL_MENU, PRIMARY_NET_MENU
}
