/*
 * Lists the kinds of goods the game refers to as named constants: diamonds, birds, weapon, props,
 * packs, revive, the endless unlock and max upgrades.
 */
package com.yi.daibird;

public enum EGoodsType {
	egt_diamond1,
	egt_diamond2,
	egt_diamond3,
	
	egt_bird_magnet,
	egt_bird_baki,
	egt_weapon,
	
    egt_prop1,
    egt_prop2,
    
    egt_pack_xs,
    egt_pack_sc,
    egt_pack_mn,
    
    egt_pack_gs1,
    egt_pack_gs2,
    
    egt_revive,
    
    egt_unlock_endless,
    
    egt_upgrade_bird_to_max,
    
    egt_upgrade_weapon_to_max
}
