package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.common.menu.NetFeederMenu;

public class NetFeederItem extends MachineItem {
    public NetFeederItem(Properties properties) {
        super(properties, NetFeederMenu::new);
    }
}
