package com.ixtafen.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/** Party member or battle fighter. */
public class Character
{
	public short m_pIndex;
	public String m_name;
	public boolean m_ai;
	public boolean m_dead;
	public boolean m_control;
	public int m_hp;
	public int m_mp;
	public int m_anger;
	public CIntStack m_skill;
	public int m_serial;
	public short[] m_item;
	public int m_index;
	public short m_x;
	public short m_y;
	public boolean m_ssign;
	public boolean m_levelup;
	public boolean m_doing;
	public Vector m_vector;
	public CAnimation m_speedTipAnime;
	public Image m_bigHeadImg;

	public Character(int pIndex, boolean ai)
	{
	}

	public void save(DataOutputStream out) throws IOException
	{
	}

	public void load(DataInputStream in) throws IOException
	{
	}

	public int get(int stat)
	{
		return 0;
	}

	public void set(int stat, int value, boolean absolute)
	{
	}

	public int getPro(int i)
	{
		return 0;
	}

	public int getExPro(int i)
	{
		return 0;
	}

	public void addText()
	{
	}

	public void pushAction(int a, int b, int c, int d)
	{
	}

	public void equipItem(CItem item, boolean equip)
	{
	}

	public void useItem(Character target, CItem item, boolean b)
	{
	}

	public boolean canUseItem(CItem item)
	{
		return false;
	}

	public void learnSkill(CItem skill, boolean a, boolean b)
	{
	}

	public void doAction(int action, int id)
	{
	}

	public void setAnime(byte pose)
	{
	}

	public void AnimeUpdata()
	{
	}

	public void update()
	{
	}

	public void paint(Graphics g)
	{
	}

	public void createResource(S_Fight fight)
	{
	}

	public void releaseResource()
	{
	}
}
