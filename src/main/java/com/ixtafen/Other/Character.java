package com.ixtafen.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Party member or battle fighter, built from the property record of its index (CProperty).
 * <p>
 * Save format (after the index CGameApp writes): the 16 stats by Info.Pro_* as ints, a byte count
 * and the equipped item id of each slot as shorts (-1 empty), a byte count and the skill ids as
 * shorts, and the dead flag as a byte.
 * <p>
 * Battle: cfg.par's expression list holds the damage (m_MineAttackExpress, m_EnemyAttackExpress),
 * the miss chance in percent (m_COMRADE_MISSIDX, m_ENEMY_MISSIDX) and the critical chance in
 * percent (m_COMRADE_CRUELIDX, m_ENEMY_CRUELIDX) of a blow by the party or by an enemy. In them
 * "A<n>" is the actor's stat n and "D<n>" the target's. A critical blow does double damage; a
 * blow always does at least 1. A skill does damage when m_Apply[4] (its power, in percent of the
 * attack) is above 0 and cannot miss when a pair's stat is Info.SKILL_IGNORE_MISS; m_Apply[3] is
 * its effect animation (0 none), played at the screen centre when it hits every target. A hurt
 * party member gains anger: the percent of its max HP lost.
 * <p>
 * The fighter's animation (getPro(Info.Pro_ANIME)) has the poses 0 stand, 1 move, 2 attack, 3
 * skill or item, 4 hurt, 5 fallen, each frame's origin at the feet. Actions (pushAction): 1 move
 * to the offset (b, c) from the own place in d frames, 2 play pose b once, 3 strike the targets
 * in m_vector with the mark animation b (11 a blow, 12 a help) and wait for them, 4 take what is
 * pending with mark b, 5 play the skill effect b (c 1 at the centre), 9 fall.
 */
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

	private CProperty m_property;
	private int[] m_pro;
	private short[] m_equip;
	private boolean m_miss;
	private boolean m_cruel;

	private S_Fight m_fight;
	private CAnimation m_anime;
	private CAnimation m_mark;
	private Vector m_actions = new Vector();
	private int m_ox;
	private int m_oy;
	private boolean m_show;
	private boolean m_effecting;

	public Character(int pIndex, boolean ai)
	{
		m_pIndex = (short)pIndex;
		m_ai = ai;
		m_property = CResource.getProperty(pIndex);
		m_name = m_property.m_Name;
		m_pro = new int[16];
		System.arraycopy(m_property.m_Stat, 0, m_pro, 0, 16);
		m_skill = new CIntStack(Info.MAX_SKILL);
		for(int i = 0;m_property.m_Skill != null && i < m_property.m_Skill.length;i++)
			m_skill.push(m_property.m_Skill[i]);
		m_item = m_property.m_Item;
		m_equip = new short[CTool.m_MAXEQUIP];
		for(int i = 0;i < m_equip.length;i++)
			m_equip[i] = -1;
		m_vector = new Vector();
	}

	public void save(DataOutputStream out) throws IOException
	{
		for(int i = 0;i < 16;i++)
			out.writeInt(m_pro[i]);
		out.writeByte(m_equip.length);
		for(int i = 0;i < m_equip.length;i++)
			out.writeShort(m_equip[i]);
		out.writeByte(m_skill.size());
		for(int i = 0;i < m_skill.size();i++)
			out.writeShort(m_skill.at(i));
		out.writeByte(m_dead?1:0);
	}

	public void load(DataInputStream in) throws IOException
	{
		for(int i = 0;i < 16;i++)
			m_pro[i] = in.readInt();
		m_equip = new short[in.readByte()];
		for(int i = 0;i < m_equip.length;i++)
			m_equip[i] = in.readShort();
		m_skill.clear();
		for(int i = in.readByte();i > 0;i--)
			m_skill.push(in.readShort());
		m_dead = in.readByte() == 1;
	}

	/**
	 * The stat with what the equipment adds, kept within 0 and its cap (HP, MP and anger within
	 * their maximum).
	 */
	public int get(int stat)
	{
		int v = m_pro[stat];
		for(int i = 0;i < m_equip.length;i++)
		{
			if(m_equip[i] != -1)
			{
				short[] a = CResource.getItem(m_equip[i]).m_Apply;
				for(int j = 4;j + 1 < a.length;j += 2)
					if(a[j] == stat)
						v += a[j + 1];
			}
		}
		return clamp(stat,v);
	}

	public void set(int stat, int value, boolean absolute)
	{
		m_pro[stat] = clamp(stat,absolute?value:m_pro[stat] + value);
	}

	private int clamp(int stat, int v)
	{
		int max;
		switch(stat)
		{
		case Info.Pro_LEVEL:
			max = Info.MAX_LEVEL;
			break;
		case Info.Pro_HP:
		case Info.Pro_MP:
		case Info.Pro_ANGER:
			max = get(stat + 1);
			break;
		case Info.Pro_MAX_HP:
		case Info.Pro_MAX_MP:
			max = Info.MAX_HPMP;
			break;
		case Info.Pro_MAX_ANGER:
			max = Info.MAX_ANGER;
			break;
		case Info.Pro_GOLD:
			max = Info.MAX_GOLD;
			break;
		case Info.Pro_EXP:
			max = Info.MAX_EXP;
			break;
		case Info.Pro_EETCH:
			max = Info.MAX_FETCH;
			break;
		default:
			max = Info.MAX_PROPERTY;
			break;
		}
		return v < 0?0:(v > max?max:v);
	}

	/** By Info.Pro_ANIME, Pro_BigHead, Pro_PROFESSION, Pro_SPEED_IDX. */
	public int getPro(int i)
	{
		return m_property.m_Pro[i];
	}

	/** By Info.ProEx_NAME_IDX, ProEx_HEAD_IDX, ProEx_CAN_USEPRO. */
	public int getExPro(int i)
	{
		return m_property.m_ExPro[i];
	}

	/**
	 * Shows the pending changes m_hp, m_mp and m_anger as floating numbers (S_Fight.m_ShowText);
	 * a miss shows on the HP row as 0, a critical blow with ex 1.
	 */
	public void addText()
	{
		int dir = m_ai?-1:1;
		if(m_hp != 0 || m_miss)
			m_fight.m_ShowText.addElement(new int[]{m_hp,S_Fight.TEXT_HP,m_cruel?1:0,m_x,m_y - 40,8,dir});
		if(m_mp != 0)
			m_fight.m_ShowText.addElement(new int[]{m_mp,S_Fight.TEXT_MP,0,m_x,m_y - 40,11,dir});
		if(m_anger != 0)
			m_fight.m_ShowText.addElement(new int[]{m_anger,S_Fight.TEXT_ANGER,0,m_x,m_y - 40,14,dir});
	}

	public void pushAction(int a, int b, int c, int d)
	{
		m_actions.addElement(new int[]{a,b,c,d,0});
		m_doing = true;
	}

	/**
	 * Equipping takes a free owned copy into the slot m_Apply[0] (the old one comes off) when the
	 * level reaches m_Apply[3]; each outcome shows its text.
	 */
	public void equipItem(CItem item, boolean equip)
	{
		int slot = item.m_Apply[0];
		int text = Info.TEXT_EQUIP_SUCCEED;
		if(!equip)
		{
			if(slot >= 0 && m_equip[slot] == item.m_Index)
			{
				m_equip[slot] = -1;
				item.m_Equip--;
			}
			return;
		}
		if(slot < 0 || slot >= m_equip.length)
			text = Info.TEXT_EQUIP_POSTION_ERROR;
		else if(m_equip[slot] == item.m_Index)
			text = Info.TEXT_EQUIP_EQUAL_OLD;
		else if(item.m_Count - item.m_Equip < 1)
			text = Info.TEXT_NOUGHT_ITEM;
		else if(get(Info.Pro_LEVEL) < item.m_Apply[3])
			text = Info.TEXT_EQUIP_LEVEL_LIMIT;
		else
		{
			if(m_equip[slot] != -1)
				CResource.getItem(m_equip[slot]).m_Equip--;
			m_equip[slot] = (short)item.m_Index;
			item.m_Equip++;
			Instance.m_instance.m_GameApp.cmdText(-1,m_name + CTool.m_Equip_Name[slot] + item.m_Name + CTool.m_TextInfo[text],null,true,0);
			return;
		}
		Instance.m_instance.m_GameApp.cmdText(-1,CTool.m_TextInfo[text],null,true,0);
	}

	/**
	 * Adds the item's pairs (stat, amount) to the target: at once when now is set, else HP, MP
	 * and anger wait in m_hp, m_mp and m_anger for the blow (action 4).
	 */
	public void useItem(Character target, CItem item, boolean now)
	{
		short[] a = item.m_Apply;
		for(int i = item.m_Kind == 2?7:4;i + 1 < a.length;i += 2)
		{
			if(now || a[i] != Info.Pro_HP && a[i] != Info.Pro_MP && a[i] != Info.Pro_ANGER)
			{
				if(a[i] < 16)
					target.set(a[i],a[i + 1],false);
			}
			else if(a[i] == Info.Pro_HP)
				target.m_hp += a[i + 1];
			else if(a[i] == Info.Pro_MP)
				target.m_mp += a[i + 1];
			else
				target.m_anger += a[i + 1];
		}
	}

	/**
	 * A fallen character takes only revivals (target pool 2); a living one an item that raises a
	 * stat, HP, MP or anger only while below their maximum.
	 */
	public boolean canUseItem(CItem item)
	{
		short[] a = item.m_Apply;
		if(m_dead || a[1] == 2)
			return m_dead && a[1] == 2;
		for(int i = 4;i + 1 < a.length;i += 2)
		{
			int s = a[i];
			if(s != Info.Pro_HP && s != Info.Pro_MP && s != Info.Pro_ANGER || get(s) < get(s + 1))
				return true;
		}
		return false;
	}

	public void learnSkill(CItem skill, boolean a, boolean b)
	{
		for(int i = 0;i < m_skill.size();i++)
			if(m_skill.at(i) == skill.m_Index)
				return;
		if(m_skill.size() < Info.MAX_SKILL)
			m_skill.push(skill.m_Index);
	}

	/**
	 * 1 attacks, 2 casts skill id, 3 uses item id, on the targets in m_vector: the outcome is
	 * settled now and shown as the actions play.
	 */
	public void doAction(int action, int id)
	{
		CItem item = action == 1?null:CResource.getItem(id);
		switch(action)
		{
		case 1:
			Character t = (Character)m_vector.elementAt(0);
			blow(t,100,false);
			pushAction(1,t.m_x - m_x + (m_ai?-40:40),t.m_y - m_y,8);
			pushAction(2,2,0,0);
			pushAction(3,11,0,0);
			pushAction(1,0,0,8);
			break;
		case 2:
			short[] a = item.m_Apply;
			set(a[5] == 1?Info.Pro_MP:Info.Pro_ANGER,-a[6],false);
			boolean sure = false;
			for(int i = 7;i + 1 < a.length;i += 2)
				if(a[i] == Info.SKILL_IGNORE_MISS)
					sure = true;
			for(int i = 0;i < m_vector.size();i++)
			{
				Character c = (Character)m_vector.elementAt(i);
				if(a[4] > 0)
					blow(c,a[4],sure);
				useItem(c,item,false);
			}
			pushAction(2,3,0,0);
			if(a[3] > 0)
				pushAction(5,a[3],a[2] < 1?1:0,0);
			pushAction(3,a[4] > 0?11:12,0,0);
			break;
		case 3:
			CResource.setGoods(id,-1);
			for(int i = 0;i < m_vector.size();i++)
				useItem((Character)m_vector.elementAt(i),item,false);
			pushAction(2,3,0,0);
			pushAction(3,item.m_Apply[1] == 0?11:12,0,0);
			break;
		}
	}

	/** One blow on t at power percent: miss, damage, critical, and the anger it gives. */
	private void blow(Character t, int power, boolean sure)
	{
		if(!sure && CTool.getRandom(100) < express(m_ai?CTool.m_ENEMY_MISSIDX:CTool.m_COMRADE_MISSIDX,t))
		{
			t.m_miss = true;
			return;
		}
		int d = express(m_ai?CTool.m_EnemyAttackExpress:CTool.m_MineAttackExpress,t) * power / 100;
		if(CTool.getRandom(100) < express(m_ai?CTool.m_ENEMY_CRUELIDX:CTool.m_COMRADE_CRUELIDX,t))
		{
			d *= 2;
			t.m_cruel = true;
		}
		if(d < 1)
			d = 1;
		t.m_hp -= d;
		if(!t.m_ai)
			t.m_anger += d * 100 / Math.max(1,t.get(Info.Pro_MAX_HP));
	}

	private int express(int idx, Character t)
	{
		Vector v = new Vector();
		CTool.getStringtoVec(CTool.m_ExpressList[idx]," ",v,true);
		for(int i = 0;i < v.size();i++)
		{
			String s = (String)v.elementAt(i);
			if(s.length() > 1 && (s.charAt(0) == 'A' || s.charAt(0) == 'D'))
				v.setElementAt(Integer.toString((s.charAt(0) == 'A'?this:t).get(Integer.parseInt(s.substring(1)))),i);
		}
		return CTool.getMainExpression(v);
	}

	public void setAnime(byte pose)
	{
		m_anime.SetAnimation(pose);
		m_anime.setLoop(pose == 0 || pose == 1 || pose == 5?-1:1);
	}

	public void AnimeUpdata()
	{
		m_anime.Update(true);
		m_speedTipAnime.Update(true);
		if(m_mark != null)
		{
			m_mark.Update(true);
			if(m_mark.m_IsStop)
			{
				m_mark.Release();
				m_mark = null;
			}
		}
	}

	/** Plays the head of the action list; m_doing stays set until the list is empty. */
	public void update()
	{
		if(m_actions.size() > 0)
		{
			int[] a = (int[])m_actions.elementAt(0);
			boolean first = a[4]++ == 0;
			boolean done = true;
			switch(a[0])
			{
			case 1:
				if(first)
					setAnime((byte)1);
				m_ox += (a[1] - m_ox) / a[3];
				m_oy += (a[2] - m_oy) / a[3];
				done = --a[3] < 1;
				if(done)
					setAnime((byte)0);
				break;
			case 2:
				if(first)
					done = !m_anime.SetAnimation(a[1]);
				if(first && !done)
					m_anime.setLoop(1);
				else if(!first)
					done = m_anime.m_IsStop;
				if(done)
					setAnime((byte)0);
				break;
			case 3:
				for(int i = 0;i < m_vector.size();i++)
				{
					Character c = (Character)m_vector.elementAt(i);
					if(first)
						c.pushAction(4,a[1],0,0);
					else if(c != this && c.m_doing)
						done = false;
				}
				done &= !first;
				break;
			case 4:
				if(first)
				{
					boolean hurt = m_hp < 0;
					settle();
					m_mark = new CAnimation();
					m_mark.CreateAnime(Integer.toString(a[1]));
					m_mark.setLoop(1);
					if(hurt && !m_dead)
						setAnime((byte)4);
				}
				done = m_mark == null;
				if(done && !m_dead)
					setAnime((byte)0);
				break;
			case 5:
				if(first)
				{
					if(m_fight.m_skillAnime != null)
						m_fight.m_skillAnime.Release();
					m_fight.createEffect(Integer.toString(a[1]));
					m_fight.m_effect_center = a[2] == 1;
					m_fight.m_esign = m_effecting = true;
				}
				done = m_fight.m_skillAnime.m_IsStop;
				if(done)
					m_fight.m_esign = m_effecting = false;
				break;
			case 9:
				if(!m_ai)
					setAnime((byte)5);
				else
				{
					m_show = (a[4] & 2) == 0 && a[4] < 16;
					done = !m_show && a[4] >= 16;
				}
				break;
			}
			if(done)
				m_actions.removeElementAt(0);
		}
		m_doing = m_actions.size() > 0;
	}

	/** Takes the pending HP, MP and anger, shows them, and falls or revives. */
	private void settle()
	{
		set(Info.Pro_HP,m_hp,false);
		set(Info.Pro_MP,m_mp,false);
		set(Info.Pro_ANGER,m_anger,false);
		addText();
		if(m_dead && get(Info.Pro_HP) > 0)
			m_dead = false;
		else if(!m_dead && get(Info.Pro_HP) < 1)
		{
			m_dead = true;
			pushAction(9,0,0,0);
		}
		m_hp = m_mp = m_anger = 0;
		m_miss = m_cruel = false;
	}

	public void paint(Graphics g)
	{
		if(!m_show)
			return;
		int x = m_x + m_ox;
		int y = m_y + m_oy;
		m_anime.Render(g,x,y);
		if(m_mark != null)
			m_mark.Render(g,x,y);
		if(m_effecting && m_fight.m_esign && !m_fight.m_effect_center)
		{
			for(int i = 0;i < m_vector.size();i++)
			{
				Character c = (Character)m_vector.elementAt(i);
				m_fight.m_skillAnime.Render(g,c.m_x,c.m_y);
			}
		}
		if(m_ssign)
			g.drawImage(m_fight.m_selImg,x,y - m_anime.getFrameHeight(m_anime.getSequenceFrame()),33);
	}

	public void createResource(S_Fight fight)
	{
		m_fight = fight;
		m_anime = new CAnimation();
		m_anime.CreateAnime(Integer.toString(getPro(Info.Pro_ANIME)));
		setAnime((byte)(m_dead?5:0));
		m_speedTipAnime = new CAnimation();
		m_speedTipAnime.CreateAnime("3");
		m_speedTipAnime.SetAnimation(getPro(Info.Pro_SPEED_IDX));
		m_bigHeadImg = CResource.appendImage("head/" + getPro(Info.Pro_BigHead));
		m_control = m_show = true;
	}

	public void releaseResource()
	{
		m_anime.Release();
		m_anime = null;
		m_speedTipAnime.Release();
		m_speedTipAnime = null;
		if(m_mark != null)
			m_mark.Release();
		m_mark = null;
		CResource.removeImage("head/" + getPro(Info.Pro_BigHead));
		m_bigHeadImg = null;
		m_fight = null;
		m_actions.removeAllElements();
		m_vector.removeAllElements();
		m_doing = m_ssign = m_effecting = false;
		m_ox = m_oy = m_hp = m_mp = m_anger = 0;
	}
}
