package com.ixtafen.Other;

/**
 * Item or skill record, with the owned and equipped counts.
 * <p>
 * m_Kind: 0 a plain entry (choices), 1 goods (owned, listed in the bag), 2 a skill (learned).
 * <p>
 * m_Apply of goods: [0] equipment slot (index of CTool.m_Equip_Name), -1 if not equipment; [1]
 * target pool: 0 living enemies, 1 living allies, 2 dead allies, 3 not used in battle
 * (equipment), 4 property item (use-property screen); [2] 0 if using it does not end the turn;
 * [3] number of targets, below 1 all (equipment: the level it needs); [4..] pairs (Info.Pro_*
 * stat, amount) added to a target, or while equipped. A property item takes pair L at its level L (CGameApp.m_UseProLevel), so
 * [5 + 2L] is the amount its text shows for "##0".
 * <p>
 * m_Apply of skills: [0] -1; [1] target pool 0 or 1 as above; [2] number of targets, below 1
 * all; [3] the effect animation, 0 none; [4] the damage in percent of an attack, 0 none; [5] 1 if
 * the cost is MP, else anger; [6] the cost; [7..] pairs (stat, amount) as above, a pair of stat
 * Info.SKILL_IGNORE_MISS making it a sure hit.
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
