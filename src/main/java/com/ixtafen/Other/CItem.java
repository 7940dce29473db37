package com.ixtafen.Other;

/**
 * Item or skill record, with the owned and equipped counts.
 */
public class CItem
{
	public int m_Index;
	public int m_Kind;
	public String m_Name;
	public String m_Info;
	public int m_Price;
	public short[] m_Apply;
	public int m_Count;
	public int m_Equip;

	/**
	 * ref is not kept.
	 */
	public CItem(int index, int kind, String name, String info, int price, Object ref, short[] apply)
	{
		m_Index = index;
		m_Kind = kind;
		m_Name = name;
		m_Info = info;
		m_Price = price;
		m_Apply = apply;
	}
}
