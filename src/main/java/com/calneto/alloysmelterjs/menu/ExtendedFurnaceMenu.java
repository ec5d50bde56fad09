/*
 * Lets a menu expose its FurnaceMenuData through one accessor.
 */
package com.calneto.alloysmelterjs.menu;

public interface ExtendedFurnaceMenu {
	FurnaceMenuData alloySmelterJs$menuData();
}
