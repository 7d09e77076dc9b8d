/*
 * Names four kinds of net menu, including crafting and control.
 */
package com.ixvovia.beyonddimensions.client.gui;

public enum NetMenuType {
    NET_MENU, CRAFTING_MENU, NET_CONTROL_MENU, PRIMARY_NET_MENU
}
