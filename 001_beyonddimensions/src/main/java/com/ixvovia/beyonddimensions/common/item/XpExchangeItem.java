package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.common.menu.XpExchangeMenu;

public class XpExchangeItem extends MachineItem {
    public XpExchangeItem(Properties properties) {
        super(properties, XpExchangeMenu::new);
    }
}
