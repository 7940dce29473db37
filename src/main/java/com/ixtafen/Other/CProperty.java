package com.ixtafen.Other;

/**
 * Record of a character, party member or enemy; its id is the character's m_pIndex.
 */
public class CProperty
{
	/** Name, shown by the "@@" text key and expression 118. */
	public String m_Name;
	/**
	 * By Info.Pro_ANIME, Pro_BigHead, Pro_PROFESSION, Pro_SPEED_IDX: animation name (a number),
	 * portrait image, profession (a row of CTool.m_plui), icon in the battle speed bar.
	 */
	public short[] m_Pro;
	/**
	 * By Info.ProEx_NAME_IDX, ProEx_HEAD_IDX, ProEx_CAN_USEPRO: name-image cell, head cell, 1 if
	 * it may use property items.
	 */
	public short[] m_ExPro;
	/**
	 * Starting stats by Info.Pro_* (0 level .. 15 fetch); for an enemy 13, 14 and 15 are the
	 * money, exp and fetch it gives when beaten.
	 */
	public int[] m_Stat;
	/** Skill item ids; for an enemy, used in turn, 0 being a plain attack. */
	public short[] m_Skill;
	/** Enemy drops: pairs (item id, chance in percent). */
	public short[] m_Item;
}
