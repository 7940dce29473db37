package com.ixtafen.Other;

import com.game.Engine.Graphics;

import java.util.Vector;

/**
 * In-game menu UI owned by CGameApp: the screens that scripts open, and the menu bar over the
 * world.
 * <p>
 * States (setUIState, then start): 0 none open; 11 the shop (command 46); 34 the use-property
 * screen (command 121); 6 the bag with its pages 物品, 仓库 and 技能, 13 the save slots and 36
 * the task list (command 107 types 0, 1 and 2). While one is open canControl() is false, so the
 * world waits, and so does the script that opened it (m_waitcount) until it closes.
 * <p>
 * m_UIAnime is animation 900: frames 0 (with a portrait) and 1 are the message box; the screens
 * follow (boxes {x, y, w, h}; the boxes from the panel index on are panels, CTool.drawRectEx):
 * <ul>
 * <li>2 the menu bar: boxes 0 and 1 the left and right buttons (keys 32 and 64), which grow by
 * MENU_BAR_STEP a frame up to MENU_BAR_HEIGHT after each resetMenuBar.</li>
 * <li>3 the shop and the use-property screen: 0 list, 1 roll bar, 2 intro, 3 money (fetch);
 * panels from 4.</li>
 * <li>4 the bag: 0 list, 1 roll bar, 2 intro, 3 money, 4 the three page tabs, 5 the party;
 * panels from 6.</li>
 * <li>5 the save slots and 6 the task list: 0 list, 1 roll bar, 2 intro (the task's text);
 * panels from 3.</li>
 * </ul>
 * On a screen the virtual keys show the directions, OK and cancel (state 7, as in battle); the
 * world's state comes back when it closes.
 */
public class S_CUI
{
	static final byte FRAME_BAR = 2;
	static final byte FRAME_SHOP = 3;
	static final byte FRAME_BAG = 4;
	static final byte FRAME_SAVE = 5;
	static final byte FRAME_TASK = 6;

	/** What the open choice box asks: the member an item, property or skill page is for, or yes. */
	static final byte ASK_USE = 1;
	static final byte ASK_USEPRO = 2;
	static final byte ASK_SKILLS = 3;
	static final byte ASK_EQUIP = 4;
	static final byte ASK_WARE = 5;
	static final byte ASK_LEVELUP = 6;
	static final byte ASK_SAVE = 7;

	public Vector m_shopInfo;
	public CIconView m_ShopView;
	public CIconView m_UseProView;
	public short m_IsUseProSucceedTag;
	public CAnimation m_UIAnime;

	private CGameApp m_app;
	int m_state;
	int m_barLen;
	CIconView m_BagView;
	CList m_SaveList;
	CList m_TaskList;
	/** The bag's page (0 物品, 1 仓库, 2 技能), kept between openings; m_inPage while its grid has the keys. */
	int m_page;
	private boolean m_inPage;
	/** The member whose skills the 技能 page shows. */
	private Character m_member;
	private byte m_ask;
	private Vector m_members = new Vector();
	private CItem m_item;
	/** The virtual keys' show state of the world, while a screen has them. */
	private byte m_worldKeys;

	/**
	 * m_UIAnime is animation 900: frames 0 (with a portrait) and 1 are the message box.
	 */
	public S_CUI(CGameApp app)
	{
		m_app = app;
		m_UIAnime = new CAnimation();
		m_UIAnime.CreateAnime("900");
		short[][] r = rects(FRAME_SHOP);
		m_ShopView = new CIconView(r[0], r[1], r[2]);
		m_ShopView.m_showNum = false;
		m_UseProView = new CIconView(r[0], r[1], r[2]);
		r = rects(FRAME_BAG);
		m_BagView = new CIconView(r[0], r[1], r[2]);
		r = rects(FRAME_SAVE);
		m_SaveList = new CList(r[0], r[1], null, false);
		r = rects(FRAME_TASK);
		m_TaskList = new CList(r[0], r[1], r[2], false);
	}

	/** Boxes 0 (list), 1 (roll bar) and 2 (intro) of the frame. */
	private short[][] rects(int frame)
	{
		short[][] r = new short[3][4];
		for(int i = 0;i < 3;i++)
			CTool.getCollideInfo(m_UIAnime, frame, i, r[i]);
		return r;
	}

	public void setUIState(int state)
	{
		m_state = state;
	}

	public void start()
	{
		m_app.m_waitcount++;
		m_ask = 0;
		m_worldKeys = m_app.m_virKey.getShowState();
		m_app.m_virKey.setShowState(7);
		m_app.m_virKey.setVisible(true);
		Vector vec = new Vector();
		switch(m_state)
		{
		case 34:
			CTool.ByPosSetBit(m_app.m_Tag, m_IsUseProSucceedTag, 0);
			break;
		case 6:
			m_inPage = false;
			if(!m_app.m_playerarray.contains(m_member))
				m_member = m_app.m_playerarray.size() > 0 ? (Character)m_app.m_playerarray.elementAt(0) : null;
			updateBag(m_page, false);
			break;
		case 13:
			String[] records = CGameApp.getRecoidInfo();
			for(int i = 0;i < records.length;i++)
				vec.addElement(new CItem(i, 0, records[i], "", 0, null, null));
			m_SaveList._reset(true);
			m_SaveList.setObject(vec);
			break;
		case 36:
			// The tasks taken, with their text and award.
			for(int i = 0;i < CResource.getTaskCount();i++)
			{
				CTask t = CResource.getTask(i);
				if(t.m_state != CTask.STATE_NO)
					vec.addElement(new CItem(i, 0, t.m_Depic, t.m_Intro + "\\n" + t.m_Award, 0, null, null));
			}
			m_TaskList._reset(true);
			m_TaskList.setObject(vec);
			break;
		}
	}

	private void close()
	{
		m_state = 0;
		m_app.m_waitcount--;
		m_app.m_virKey.setShowState(m_worldKeys);
	}

	public boolean canControl()
	{
		return m_state == 0;
	}

	private void text(int index, String s)
	{
		m_app.cmdText(-1, CTool.m_TextInfo[index] + s, null, true, 0);
	}

	private void ask(byte ask, String saying, String choice)
	{
		m_ask = ask;
		m_app.cmdText(-1, saying, choice, false, 0);
	}

	/**
	 * Asks which member (of those who may, for a property item) it is for; with one there is
	 * nothing to ask.
	 */
	private void askMember(byte ask, String saying)
	{
		m_members.removeAllElements();
		String names = "";
		for(int i = 0;i < m_app.m_playerarray.size();i++)
		{
			Character c = (Character)m_app.m_playerarray.elementAt(i);
			if(ask != ASK_USEPRO || c.getExPro(Info.ProEx_CAN_USEPRO) != 0)
			{
				m_members.addElement(c);
				names += (names.length() > 0 ? "|" : "") + c.m_name;
			}
		}
		if(m_members.size() == 0)
			text(Info.TEXT_CANNOT_USE_PROP, "");
		else if(m_members.size() == 1)
			answer(ask, 0);
		else
			ask(ask, saying, names);
	}

	public void updata()
	{
		if(m_state == 0)
		{
			if(m_barLen < Info.MENU_BAR_HEIGHT)
				m_barLen += Info.MENU_BAR_STEP;
			return;
		}
		if(!m_app.m_MsgBox.canControl())
			return;
		if(m_ask != 0)
		{
			byte ask = m_ask;
			m_ask = 0;
			answer(ask, m_app.m_Result);
			return;
		}
		int side;
		switch(m_state)
		{
		case 11:
			side = m_ShopView.update();
			if(side == 2 && m_ShopView.m_object != null)
				buy((CItem)m_ShopView.m_object);
			else if(side > 1)
				close();
			break;
		case 34:
			side = m_UseProView.update();
			m_item = (CItem)m_UseProView.m_object;
			if(side == 2 && m_item != null)
				askMember(ASK_USEPRO, m_item.m_Name);
			else if(side > 1)
				close();
			break;
		case 6:
			updateBagUI();
			break;
		case 13:
			side = m_SaveList.update();
			// A slot that holds a save asks before it is replaced.
			if(side == 2 && ((CItem)m_SaveList.m_object).m_Name.endsWith(CTool.m_TextInfo[Info.TEXT_EMPTY_RECORD]))
				answer(ASK_SAVE, 0);
			else if(side == 2)
				ask(ASK_SAVE, CTool.m_TextInfo[Info.TEXT_CONFIRM_SAVE_RECORD],
						CTool.m_TextInfo[Info.TEXT_YESCANCEL] + "|" + CTool.m_TextInfo[Info.TEXT_REPLACECANCEL]);
			else if(side == 3)
				close();
			break;
		case 36:
			if(m_TaskList.update() > 1)
				close();
			break;
		}
	}

	/** The bag: 4 and 8 turn the page, 16 enters its grid, 64 steps back out and then closes. */
	private void updateBagUI()
	{
		if(!m_inPage)
		{
			switch(CInput.getKeyState())
			{
			case 4:
			case 8:
				updateBag((m_page + (CInput.getKeyState() == 4 ? 2 : 1)) % 3, true);
				break;
			case 16:
				if(m_page == 2)
					askMember(ASK_SKILLS, CTool.m_TextInfo[Info.TEXT_SEL_SKILL]);
				else
					m_inPage = true;
				break;
			case 64:
				close();
				break;
			}
			CInput.Clear();
			return;
		}
		int side = m_BagView.update();
		m_item = (CItem)m_BagView.m_object;
		if(side == 3 || side == 2 && m_item == null)
			m_inPage = false;
		else if(side == 2)
		{
			switch(m_page)
			{
			case 0:
				// Goods aimed at enemies are for battle.
				if(m_item.m_Apply[1] == 0)
					text(Info.TEXT_FIGHTING_CANUSE, "");
				else
					askMember(ASK_USE, m_item.m_Name);
				break;
			case 1:
				ask(ASK_WARE, m_item.m_Name, (m_item.m_Apply[0] >= 0 ? "装备|" : "") + CTool.m_TextInfo[Info.TEXT_SALE] + "|取消");
				break;
			case 2:
				ask(ASK_LEVELUP, CTool.m_TextInfo[Info.TEXT_SKILL_LEVEL_UP] + m_item.m_Name, "确定|取消");
				break;
			}
		}
	}

	/** Acts on the answer of the choice box (or on the only member, without asking). */
	private void answer(byte ask, int result)
	{
		Character c = ask <= ASK_EQUIP ? (Character)m_members.elementAt(result) : null;
		switch(ask)
		{
		case ASK_USE:
			if(!c.canUseItem(m_item))
				text(Info.TEXT_CANNOT_USE_PROP, "");
			else
			{
				c.useItem(c, m_item, true);
				c.m_dead = c.get(Info.Pro_HP) < 1;
				CResource.setGoods(m_item.m_Index, -1);
				updateBag(0, false);
			}
			break;
		case ASK_USEPRO:
			usePro(c);
			break;
		case ASK_SKILLS:
			m_member = c;
			updateBag(2, true);
			m_inPage = true;
			break;
		case ASK_EQUIP:
			c.equipItem(m_item, true);
			break;
		case ASK_WARE:
			// Equipment offers 装备 first; the other goods start at 丢弃.
			result += m_item.m_Apply[0] < 0 ? 1 : 0;
			if(result == 0)
				askMember(ASK_EQUIP, m_item.m_Name);
			else if(result == 1)
				discard(m_item);
			break;
		case ASK_LEVELUP:
			if(result == 0)
				levelUp(m_item);
			break;
		case ASK_SAVE:
			if(result == 0)
			{
				close();
				m_app.cmdSerialize(((CItem)m_SaveList.m_object).m_Index, true);
			}
			break;
		}
	}

	/**
	 * Buys one: refused when 99 are owned or the money is short. An m_shopInfo entry (the item's
	 * id, its flag, once) with once set clears the flag, so the item is sold once.
	 */
	private void buy(CItem item)
	{
		if(item.m_Count >= Info.MAX_ITEM)
			text(Info.TEXT_ITEM_FULL, "");
		else if(m_app.m_Money < item.m_Price)
			text(Info.TEXT_MONEY_LACK, "");
		else
		{
			m_app.AddMoney(-item.m_Price, false);
			CResource.setGoods(item.m_Index, 1);
			text(Info.TEXT_GETITEM, item.m_Name);
			for(int i = 0;m_shopInfo != null && i < m_shopInfo.size();i++)
			{
				short[] info = (short[])m_shopInfo.elementAt(i);
				if(info[0] == item.m_Index && info[2] != 0)
				{
					CTool.ByPosSetBit(m_app.m_Tag, info[1], 0);
					m_ShopView.m_items.removeElement(item);
					m_ShopView.setObject(m_ShopView.m_items);
				}
			}
		}
	}

	/**
	 * A property item at the level command 120 set (L = CGameApp.m_UseProLevel) costs
	 * USE_PRO_NEED_FETCH fetch for each level up to L (L + 1 shares) and adds its pair for L (stat
	 * m_Apply[4 + 2L], amount m_Apply[5 + 2L], the amount its text shows) to the member; then the
	 * success tag is set and the screen closes.
	 */
	private void usePro(Character c)
	{
		int level = m_app.m_UseProLevel;
		int cost = Info.USE_PRO_NEED_FETCH * (level + 1);
		if(m_app.m_fetch < cost)
		{
			text(Info.TEXT_FETCH_LACK, "");
			return;
		}
		m_app.AddFetch(-cost, false);
		c.set(m_item.m_Apply[4 + level * 2], m_item.m_Apply[5 + level * 2], false);
		CTool.ByPosSetBit(m_app.m_Tag, m_IsUseProSucceedTag, 1);
		close();
		text(Info.TEXT_START_USE_PROPERTY, m_item.m_Name);
	}

	/**
	 * Drops one copy that is not equipped, for a SALE_PRICE-th of its price; with every copy
	 * equipped it cannot be dropped.
	 */
	private void discard(CItem item)
	{
		if(item.m_Count - item.m_Equip < 1)
		{
			text(Info.TEXT_CANTSALE, "");
			return;
		}
		CResource.setGoods(item.m_Index, -1);
		m_app.AddMoney(item.m_Price / Info.SALE_PRICE, false);
		text(Info.TEXT_SALE, item.m_Name);
		updateBag(1, false);
	}

	/**
	 * A skill's next level is the skill m_Apply[0] (-1 at the top level), learned in its place for
	 * that skill's price in fetch.
	 */
	private void levelUp(CItem skill)
	{
		CItem next = skill.m_Apply[0] < 0 ? null : CResource.getItem(skill.m_Apply[0]);
		if(next == null)
			text(Info.TEXT_MAGIC_MAXLEVEL, "");
		else if(m_app.m_fetch < next.m_Price)
			text(Info.TEXT_FETCH_LACK, "");
		else
		{
			m_app.AddFetch(-next.m_Price, false);
			for(int i = 0;i < m_member.m_skill.size();i++)
				if(m_member.m_skill.at(i) == skill.m_Index)
					m_member.m_skill.remove(i);
			m_member.learnSkill(next, false, false);
			text(Info.TEXT_MAGIC_LEVELUP_SUCCEED, next.m_Name);
			updateBag(2, false);
		}
	}

	/**
	 * Fills the bag's grid with the page: 0 物品 (goods that are neither equipment nor property
	 * items), 1 仓库 (all goods), 2 技能 (the skills of m_member). With selectFirst the first entry is
	 * selected, else the selection stays. The page is kept for the next opening, so command 115's
	 * updateBag(2, true) turns the bag to the skills.
	 */
	public void updateBag(int page, boolean selectFirst)
	{
		int sel = selectFirst ? 0 : m_BagView.m_sel;
		m_page = page;
		Vector vec = new Vector();
		if(page < 2)
		{
			CResource.getGoodsVector(new short[]{1}, vec);
			for(int i = vec.size() - 1;page == 0 && i >= 0;i--)
			{
				CItem item = (CItem)vec.elementAt(i);
				if(item.m_Apply[0] >= 0 || item.m_Apply[1] == 4)
					vec.removeElementAt(i);
			}
		}
		else if(m_member != null)
			CResource.getMagicVector(m_member.m_skill, vec);
		CTool.sortItem(vec);
		m_BagView.m_showNum = page < 2;
		m_BagView.setObject(vec);
		m_BagView.select(sel);
	}

	public void resetMenuBar()
	{
		m_barLen = 0;
	}

	public void paint(Graphics g)
	{
		short[] rect = CTool.m_rect;
		g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
		switch(m_state)
		{
		case 0:
			// The menu bar, over the world while nothing else is up.
			if(m_app.m_stage != CGameApp.SCENE || !m_app.m_MsgBox.canControl())
				return;
			for(int i = 0;i < 2;i++)
			{
				CTool.getCollideInfo(m_UIAnime, FRAME_BAR, i, rect);
				CTool.FillRect(g, m_UIAnime.getCollidesType(FRAME_BAR, i),
						i == 0 ? rect[0] : rect[0] + rect[2] - m_barLen, rect[1], m_barLen, rect[3]);
			}
			return;
		case 11:
		case 34:
			CTool.drawRectEx(g, m_UIAnime, FRAME_SHOP, 4);
			(m_state == 11 ? m_ShopView : m_UseProView).paint(g);
			drawPurse(g, FRAME_SHOP, m_state == 34);
			return;
		case 6:
			CTool.drawRectEx(g, m_UIAnime, FRAME_BAG, 6);
			m_BagView.paint(g);
			drawPurse(g, FRAME_BAG, false);
			// The tabs share box 4 in three; the page's tab is lit, brighter while its grid has the keys.
			CTool.getCollideInfo(m_UIAnime, FRAME_BAG, 4, rect);
			int w = rect[2] / 3;
			for(int i = 0;i < 3;i++)
			{
				if(i == m_page)
					CTool.FillRect(g, m_inPage ? 0 : 1, rect[0] + i * w, rect[1], w, rect[3]);
				String s = CTool.m_TextInfo[Info.TEXT_SEL_ITEM + i];
				CTool.drawString(g, s, rect[0] + i * w + (w - CTool.getStringWidth(s) >> 1), rect[1] + (rect[3] - Info.CHAR_HEIGHT >> 1));
			}
			// The party: name and level, HP, MP; the member the skills are of in m_COLOR_B.
			CTool.getCollideInfo(m_UIAnime, FRAME_BAG, 5, rect);
			for(int i = 0;i < m_app.m_playerarray.size();i++)
			{
				Character c = (Character)m_app.m_playerarray.elementAt(i);
				CTool.drawString(g, (c == m_member && m_page == 2 ? "\\b" : "") + c.m_name + " Lv" + c.get(Info.Pro_LEVEL)
						+ "\\nHP " + c.get(Info.Pro_HP) + "/" + c.get(Info.Pro_MAX_HP) + "\\nMP " + c.get(Info.Pro_MP) + "/" + c.get(Info.Pro_MAX_MP),
						rect[0], rect[1] + i * 3 * Info.TEXT_LINE_HEIGHT);
			}
			return;
		case 13:
		case 36:
			CTool.drawRectEx(g, m_UIAnime, m_state == 13 ? FRAME_SAVE : FRAME_TASK, 3);
			(m_state == 13 ? m_SaveList : m_TaskList).paint(g);
			return;
		}
	}

	/** The money, or the fetch, in box 3 of the frame after its icon. */
	private void drawPurse(Graphics g, int frame, boolean fetch)
	{
		short[] rect = CTool.m_rect;
		CTool.getCollideInfo(m_UIAnime, frame, 3, rect);
		g.drawImage(fetch ? CTool.m_Fetch : CTool.m_Gold, rect[0], rect[1], 18);
		CTool.drawNumber(g, CTool.m_NumPic1, rect[0] + Info.GOLD_WIDTH + 2, rect[1] + Info.NUM1_TOP_OFFSET, fetch ? m_app.m_fetch : m_app.m_Money, false, true);
	}

	/**
	 * Touch: in the world the menu bar's buttons act as 32 and 64; on a screen a tab turns the
	 * bag's page (16 on the page's own tab), and the rest goes to the grid or list.
	 */
	public void pointerPressed(int x, int y)
	{
		if(m_app.m_stage != CGameApp.SCENE)
			return;
		short[] rect = CTool.m_checkRect;
		switch(m_state)
		{
		case 0:
			int hit = CTool.checkInRect(m_UIAnime, x, y, FRAME_BAR, new byte[]{0, 1});
			if(hit != -1)
				CInput.SetKey(hit == 0 ? 32 : 64);
			break;
		case 11:
			m_ShopView.pointerPressed(x, y);
			break;
		case 34:
			m_UseProView.pointerPressed(x, y);
			break;
		case 6:
			CTool.getCollideInfo(m_UIAnime, FRAME_BAG, 4, rect);
			if(CTool.isInRect(x, y, rect))
			{
				int page = (x - rect[0]) * 3 / rect[2];
				if(page == m_page && !m_inPage)
					CInput.SetKey(16);
				else
				{
					m_inPage = false;
					updateBag(page, true);
				}
			}
			else if(m_inPage)
				m_BagView.pointerPressed(x, y);
			break;
		case 13:
			m_SaveList.pointerPressed(x, y);
			break;
		case 36:
			m_TaskList.pointerPressed(x, y);
			break;
		}
	}

	public void release()
	{
		m_ShopView.release();
		m_UseProView.release();
		m_BagView.release();
		m_SaveList.release();
		m_TaskList.release();
		m_UIAnime.Release();
		m_UIAnime = null;
		m_app = null;
	}
}
