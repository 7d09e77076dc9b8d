// Stand-in for NeoForge's SubscribeEvent.
package net.neoforged.bus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {}
