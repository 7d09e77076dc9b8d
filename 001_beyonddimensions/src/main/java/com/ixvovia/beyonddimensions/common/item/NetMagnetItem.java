package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.common.menu.NetMagnetMenu;

public class NetMagnetItem extends MachineItem {
    public NetMagnetItem(Properties properties) {
        super(properties, NetMagnetMenu::new);
    }
}
