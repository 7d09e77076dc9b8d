package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.common.menu.NetRestockerMenu;

public class NetRestockerItem extends MachineItem {
    public NetRestockerItem(Properties properties) {
        super(properties, NetRestockerMenu::new);
    }
}
