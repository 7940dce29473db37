/*
 * Runs a turn-based battle: fighters are registered, placed on screen and queued by speed, players
 * pick attacks, skills, items or shop purchases from menus, AI fighters act from their skill
 * lists, and rewards are paid when one side is gone. appendCharacter must be called for every
 * fighter before CreateResource, which loads assets, builds the UI lists, sorts fighters by
 * get(9), places both sides and sets the side counts. After that, Process and paint run each
 * frame. Process feeds m_speedQueue from m_curSpeedList and hands its front fighter either to
 * enemyControl or to the player through m_control and the m_ctrl state. pointerPressed turns
 * touches into the same CInput key codes the handlers read. ReleaseResource frees the assets and
 * resets counters so the object can host another battle.
 */
package com.ixtafen.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

import java.util.Vector;

/**
 * Battle screen state machine. m_ctrl picks which input handler and which panel are active,
 * m_control is the party member whose turn is open, and m_doing blocks the next turn while
 * anything is still animating.
 */
public class S_Fight extends CMyFrameWork
{
	/**
	 * Collision-box indices in the OK/cancel frame of m_MainMenu. TouchMenu maps box 0 to key 32
	 * and box 1 to key 64.
	 */
	static final byte COLLIDE_MAINMENU_OK = 0;
	static final byte COLLIDE_MAINMENU_CANCEL = 1;
	static final byte COLLIDE_MAINMENU_NUM = 2;
	
	static final byte UI_TIP_NUM = 2;
	static final byte UI_TIP_COL_IDX = 0;
	
	static final byte UI_PROCESS_COL_IDX = 1;
	
	/**
	 * Collision-box indices in the bag frame of m_UIAnime. CreateResource builds m_ItemView from
	 * the first three, and drawBagUI fills UI_BAG_COLLIDE_SIZE boxes as the panel background.
	 */
	static final byte UI_BAG_LIST = 0;
	static final byte UI_BAG_ROLL = 1;
	static final byte UI_BAG_INTRO = 2;
	static final byte UI_BAG_OK = 3;
	static final byte UI_BAG_CANCEL = 4;
	static final byte UI_BAG_COLLIDE_SIZE = 5;
	
	/**
	 * Collision-box indices in the skill frame. The list, scroll bar and intro boxes build
	 * m_skillList, and drawSkillUI reads the expend and MP boxes to place the cost icon and the
	 * cost number.
	 */
	static final byte UI_SKILL_LIST = 0;
	static final byte UI_SKILL_ROLL = 1;
	static final byte UI_SKILL_LIST_INTRO = 2;
	static final byte UI_SKILL_EXPEND_TIP = 3;
	static final byte UI_SKILL_MP_TIP = 4;
	static final byte UI_SKILL_OK = 5;
	static final byte UI_SKILL_CANCEL = 6;
	static final byte UI_SKILL_COLLIDE_SIZE = 7;
	
	/**
	 * Collision-box indices in the shop list frame. The money box positions the player's money in
	 * drawShopUI, and OK and cancel become keys 16 and 64 in TouchShop.
	 */
	static final byte UI_SHOP_LIST = 0;
	static final byte UI_SHOP_ROLL = 1;
	static final byte UI_SHOP_INTRO = 2;
	static final byte UI_SHOP_MONEY_TIP = 3;
	static final byte UI_SHOP_OK = 4;
	static final byte UI_SHOP_CANCEL = 5;
	static final byte UI_SHOP_COLLIDE_SIZE = 6;
	
	/**
	 * Collision-box indices in the quantity dialog frame. drawShopUI fills only boxes numbered
	 * from UI_SHOP_BUY_COLLIDE_SIZE upward, so indices below it are fields and buttons, not
	 * background.
	 */
	static final byte UI_SHOP_BUY_ITEMNAME = 0;
	static final byte UI_SHOP_BUY_NUM = 1;
	static final byte UI_SHOP_BUY_MONEY = 2;
	static final byte UI_SHOP_BUY_UP = 3;
	static final byte UI_SHOP_BUY_DOWN = 4;
	static final byte UI_SHOP_BUY_OK = 5;
	static final byte UI_SHOP_BUY_CANCEL = 6;
	static final byte UI_SHOP_BUY_COLLIDE_SIZE = 7;
	
	static final byte UI_GETITEM_TEXT = 0;
	static final byte UI_GETITEM_LIST = 1;
	static final byte UI_GETITEM_ROLL = 2;
	static final byte UI_GETITEM_COLLIDE_SIZE = 3;
	
	/**
	 * Frame indices inside m_UIAnime, one frame for each panel, backing and side-specific info
	 * bar.
	 */
	static final byte FRAME_ME_BACK = 0;
	static final byte FRAME_AI_BACK = 1;
	static final byte FRAME_MINE = 2;
	static final byte FRAME_ENEMY = 3;
	static final byte FRAME_OTHER = 4;
	static final byte FRAME_SKILL_LIST = 5;
	static final byte FRAME_BAG_LIST = 6;
	static final byte FRAME_SHOP_LIST = 7;
	static final byte FRAME_SHOP_BUY_NUM = 8;
	static final byte FRAME_GETITEM = 9;
	
	static final byte FRAME_MAINMENU_OKCANCEL = 0;
	static final byte FRAME_MAINMENU_MENU_BACK = 1;

	
	/**
	 * Reference-point and collision indices for the enemy and party info bars. Some MINE_ names
	 * share a value because one names a collision box and the other a reference point, and these
	 * are read by different CTool calls.
	 */
	static final byte ENEMY_HP_POINT_IDX = 0;
	static final byte ENEMY_HEAD_POINT_IDX = 1;
	
	static final byte MINE_HP_COL_IDX = 0;
	static final byte MINE_HP_POINT_IDX = 0;
	static final byte MINE_MP_COL_IDX = 1;
	static final byte MINE_MP_POINT_IDX = 1;
	static final byte MINE_ANGER_COL_IDX = 2;
	static final byte MINE_ANGER_POINT_IDX = 2;
	static final byte MINE_NAME_COL_IDX = 3;
	static final byte MINE_HEAD_POINT_IDX = 3;
	
	static final byte MINE_NUM = 4;
	
	/**
	 * Kinds of floating number, stored in field 1 of each m_ShowText entry and passed to
	 * drawNumber as ex.
	 */
	static final byte TEXT_HP = 0;
	static final byte TEXT_MP = 1;
	static final byte TEXT_ANGER = 2;
	static final byte TEXT_VIOLE = 3;
	
	/**
	 * Collision-box indices in FRAME_MAINMENU_MENU_BACK. TouchMenu adds 1 to turn each into the
	 * matching MENU_ action: 0 to ATTACK, 1 to SHOP, 2 to BAG and 3 to SKILL.
	 */
	static final int FIGHT_ATTACK = 0;
	static final int FIGHT_SHOP = 1;
	static final int FIGHT_BAG = 2;
	static final int FIGHT_MAGIC = 3;
	static final int FIGHT_NUM = 4;
	
	//操作界面
	static final byte CTRL_NOTE = 0;
	/**
	 * Values of m_ctrl. They select the handler in comradeControl and pointerPressed and the panel
	 * drawn in paint. CTRL_GETITEM is entered only by finish.
	 */
	static final byte CTRL_SKILL = 1;
	static final byte CTRL_BAG = 2;
	static final byte CTRL_SHOP = 3;
	static final byte CTRL_MENU = 4;
	static final byte CTRL_GETITEM = 5;
	
	/**
	 * Action indices of m_MainMenu. m_MainMenu.m_CurrentAction tells the confirm key which command
	 * was chosen.
	 */
	static final byte MENU_NOTE = 0;
	static final byte MENU_ATTACK = 1;
	static final byte MENU_BAG = 3;
	static final byte MENU_SHOP = 2;
	static final byte MENU_SKILL = 4;
	
	//技能效果动画
	public CAnimation m_skillAnime;
	/**
	 * Last animation frame handled by checkEffect. createEffect sets it to -1 so the first frame's
	 * reference points are acted on.
	 */
	public short m_curFrame;
	public Image m_selImg;
	//选择的文字
	public String m_TipText;
	/**
	 * Pixel width of m_TipText, cached by setTipText so drawTipBar can centre it without measuring
	 * every frame.
	 */
	public short m_TipTextW;
	private CBaseImage m_NameImg;
	
	public CAnimation m_MainMenu;
	public CAnimation m_KillAnime;
	/**
	 * Every fighter in battle. Process re-sorts it by m_y for drawing order and removes dead
	 * enemies, so a fighter's position in it is not its m_index.
	 */
	public Vector m_fighterQueue = new Vector();
	/**
	 * Scratch list of candidate targets, filled by getFighter(Vector,boolean,boolean) before
	 * selFighter or enemyControl choose from it.
	 */
	private Vector m_vfighter;
	/**
	 * All fighters sorted by get(9), highest first. updateSpeedList nulls dead AI entries but
	 * keeps dead party members so they can rejoin when revived.
	 */
	public Character[] m_oldSpeedList;
	/**
	 * Living fighters whose m_control is set, in m_oldSpeedList order. Process pushes from it
	 * cyclically to form the turn order.
	 */
	public Character[] m_curSpeedList;
	private byte m_ctrl;
	/**
	 * Counts 0 to 3 in Process. The queue is topped up only when it is 0, so at most one fighter
	 * joins every four frames.
	 */
	public byte m_speedFrame;
	/**
	 * Pixel offset of the speed bar. It is set to one icon width when the front entry leaves and
	 * counts down to 0, which slides the icons into place.
	 */
	public byte m_speedMove;
	/**
	 * Index in m_curSpeedList of the next fighter to push onto m_speedQueue. It wraps to 0 at the
	 * end of the list.
	 */
	public byte m_speedCurIdx;
	//美工帧
	private int m_nframe;
	public Image m_backImg;
	/**
	 * Number of the background image under mappic/. It must be set before CreateResource and is
	 * reset to -1 by ReleaseResource.
	 */
	public short m_backIdx = -1;
	public String m_mapimage;
	//数据
	public int m_enemylevel;
	public int m_gold;
	public int m_fetch;
	public int m_exp;
	public Vector m_goods;
	//菜单光标位置
	private byte m_tmx;
	private byte m_tmy;
	
	/**
	 * Fighter counts per side. CreateResource sets them from setCharPro, Process lowers them on
	 * deaths and raises m_comrade on revivals, and 0 on either side ends the battle.
	 */
	private byte m_comrade;
	private byte m_enemy;
	
	public boolean m_effect_center;
	
	/**
	 * True while any fighter animates, an effect runs or a number floats. While it is true Process
	 * does not start a new turn.
	 */
	public boolean m_doing;
	public boolean m_esign;
	/**
	 * First target currently marked. Non-null means ctrlSelTarget is handling keys, and null means
	 * ctrlSelMine is.
	 */
	private Character m_selfighter;
	/**
	 * How many consecutive m_vfighter entries are marked as targets, taken from the item's or
	 * skill's target count.
	 */
	private byte m_selnum;
	
	public boolean m_needsort;
	/**
	 * Whether this screen currently holds one m_waitcount increment for running animations. It
	 * makes Process add and remove exactly one.
	 */
	public boolean m_stop;
	public boolean m_over;
	
	/**
	 * When set before CreateResource, the battle holds an extra m_waitcount increment that finish
	 * later releases.
	 */
	public boolean m_stopScript;
	
	/**
	 * Counts direction-key frames modulo 3 in the quantity dialog. The amount changes only when it
	 * reaches 1, so a held key steps on every third frame.
	 */
	public byte m_ud;
	/**
	 * Largest amount that can be bought: 99 minus the count already owned. For example, owning 95
	 * allows 4.
	 */
	public short m_maxBuyNum;
	public short m_buyNum;
	/**
	 * True while the quantity dialog for m_buyItem is open. ctrlShop and TouchShop then handle the
	 * dialog instead of the list.
	 */
	private boolean m_shopByNum;
	public CItem m_buyItem;
	
	public CEffect m_effect;
	/**
	 * Sum of party levels during appendCharacter, then divided by m_comrade at the end of
	 * CreateResource to give the average level used for reward checks.
	 */
	public short m_levaverage;
	public byte m_enemycount;
	
	/**
	 * Cycles 0 to 3 while m_bGlint is set and is reset to 0 by the glint-off reference point.
	 */
	public short m_glintFrame;
	public boolean m_bGlint;
	public int m_curColor;
	public CIconView m_ItemView;
	public CIconView m_ShopView;
	
	/**
	 * Enables the MENU_NOTE kill command and the extra `103 command and wait-count steps in
	 * finish.
	 */
	public boolean m_canKill = true;
	
	public Vector m_ShowText;
	
	/**
	 * Party member whose turn is open. Process sets it from the queue front, and it is cleared
	 * once an action is carried out.
	 */
	private Character m_control;
	
	/**
	 * Bar images for HP, MP and anger, indexed by TEXT_HP, TEXT_MP and TEXT_ANGER.
	 */
	public Image[] m_HpMpPic;
	public CBaseImage m_HpPic;
	public CBaseImage m_ExpendPic;
	public CBaseImage m_MpPic;
	public CBaseImage m_violePic;
	public CList m_skillList;
	public CList m_getItemList;
	
	public CAnimation m_speedTipAni;
	public CAnimation m_UIAnime;
	/**
	 * Upcoming turns, front first. Process adds from m_curSpeedList and removes the front when an
	 * action that uses up the turn is taken.
	 */
	public CQueue  m_speedQueue;
	
	private int m_count;
	
	/**
	 * If non-zero, the event finish triggers after the reward list is confirmed.
	 */
	public short m_FightLastID;
	public short m_FetchAdd;
	public short m_ExpAdd;
	public short m_GodAdd;
	
	
	/**
	 * Undoes CreateResource and resets battle state. The unconditional Release calls on the UI
	 * objects require that CreateResource has run.
	 */
	public void ReleaseResource()
	{
		m_levaverage = 0;
		if(m_skillAnime!=null)
		{
			m_skillAnime.Release();
			m_skillAnime = null;
		}
		m_NameImg.Release();
		m_NameImg = null;
		
		// Drops the sprite animations and images CreateResource appended under 11 and 12.
		CResource.removeAnime("11");
		CResource.removeImage("sprite/11");
		
		CResource.removeAnime("12");
		CResource.removeImage("sprite/12");

		m_speedTipAni.Release();
		m_speedTipAni = null;
		
		m_MainMenu.Release();
		m_MainMenu = null;
		m_KillAnime.Release();
		m_KillAnime = null;
		m_UIAnime.Release();
		m_UIAnime = null;
		m_ExpendPic.Release();
		m_ExpendPic = null;
		// Releases system/20 to system/22, the images m_HpMpPic pointed at.
		for(int i=0;i<3;i++)
		{
			CResource.removeImage("system/"+(20+i));
		}
		m_HpMpPic = null;
		m_TipText = null;
		m_violePic.Release();
		m_violePic = null;

		m_HpPic.Release();
		m_HpPic = null;
		
		m_MpPic.Release();
		m_MpPic = null;
		
		m_ItemView.release();
		m_ItemView = null;
		
		m_skillList.release();
		m_skillList = null;
		
		m_getItemList.release();
		m_getItemList = null;
		
		m_ShopView.release();
		m_ShopView = null;
		m_ShowText = null;
		
		m_vfighter = null;
		m_oldSpeedList = null;
		m_curSpeedList = null;
		
		m_goods = null;
		m_gold = 0;
		m_fetch = 0;
		m_exp = 0;
		m_enemycount = 0;
		m_enemylevel = 0;
		m_stop = false;
		
		CResource.removeImage("system/4");
		m_selImg = null;
		
		// Removes the background while m_backIdx still names it, before it is reset to -1.
		CResource.removeImage("mappic/"+m_backIdx);
		m_backImg = null;
		m_backIdx = -1;
		
		m_nframe = 0;

		//删除战斗队列
		for(int i=0;i<m_fighterQueue.size();i++)
		{
			Character c = (Character)m_fighterQueue.elementAt(i);
			//升级角色恢复数值
			if(c.m_levelup)
			{
				// Refills HP and MP of fighters that levelled up in finish before their resources
				// are released, and clears the flag so it is not applied twice.
				Instance.m_instance.m_GameApp.fillHPMP(c);
				c.m_levelup = false;
			}
			c.releaseResource();
		}
		// Empties the queue so appendCharacter can build the next battle from index 0.
		m_fighterQueue.removeAllElements();
		
		m_selfighter = null;
		
		m_comrade = 0;
		m_enemy = 0;
		

		m_over = false;
		m_ctrl = CTRL_NOTE;
		m_buyItem = null;
		
		if(m_effect!=null)
		{
			m_effect.Release();
			m_effect = null;
		}
		m_speedQueue = null;
	}
	
	/**
	 * A null string sets the width to 0, and drawTipBar then skips the text.
	 */
	public void setTipText(String str)
	{

		m_TipText = str;
		m_TipTextW = (short)(m_TipText==null?0:CTool.getStringWidth(m_TipText));

	}
	
	
	/**
	 * Must run after every appendCharacter call, because the speed list, placement and the level
	 * average all read m_fighterQueue and the side counts.
	 */
	public void CreateResource() 
	{
		// Holds one m_waitcount increment for the whole battle, released by finish.
		if(m_stopScript)
			Instance.m_instance.m_GameApp.m_waitcount++;
			
		// Starting with m_doing true sends the first Process call through the update branch before
		// any turn is dispatched.
		m_doing = true;
		m_NameImg = new CBaseImage("system/1",Info.NAME_IMG_WIDTH,Info.NAME_IMG_HEIGHT);
		m_MainMenu = new CAnimation();
		m_MainMenu.CreateAnime("1");
		m_KillAnime = new CAnimation();
		m_KillAnime.CreateAnime("2");
		m_speedTipAni = new CAnimation();
		m_speedTipAni.CreateAnime("3");

		m_UIAnime = new CAnimation();
		m_UIAnime.CreateAnime("901");
		
		CResource.appendSp2Anime("11");
		CResource.appendImage("sprite/11",true);
		CResource.appendSp2Anime("12");
		CResource.appendImage("sprite/12",true);
		CResource.appendSp2Anime("11");
		CResource.appendSp2Anime("12");
		
		m_speedQueue = new CQueue();
		
		// Each list widget is built from three collision rectangles of one m_UIAnime frame: the
		// list area, the scroll bar and the intro area.
		short []rect1[] = new short[3][4];
		byte idx[] = new byte[3];
		idx[0] = UI_SKILL_LIST;
		idx[1] = UI_SKILL_ROLL;
		idx[2] = UI_SKILL_LIST_INTRO;
		for(int i=0;i<3;i++)
		{
			CTool.getCollideInfo(m_UIAnime,FRAME_SKILL_LIST,idx[i],rect1[i]);
		}
		m_skillList = new CList(rect1[0],rect1[1],rect1[2],false);
		
		rect1 = new short[3][4];
		idx[0] = UI_BAG_LIST;
		idx[1] = UI_BAG_ROLL;
		idx[2] = UI_BAG_INTRO;
		for(int i=0;i<3;i++)
		{
			CTool.getCollideInfo(m_UIAnime,FRAME_BAG_LIST,idx[i],rect1[i]);
		}
		m_ItemView = new CIconView(rect1[0],rect1[1],rect1[2]);
		
		// The reward list has no intro area, so only two rectangles are read and null is passed
		// for the third.
		rect1 = new short[2][4];
		idx[0] = UI_GETITEM_LIST;
		idx[1] = UI_GETITEM_ROLL;
		for(int i=0;i<2;i++)
		{
			CTool.getCollideInfo(m_UIAnime,FRAME_GETITEM,idx[i],rect1[i]);
		}
		m_getItemList = new CList(rect1[0],rect1[1],null,true);
		
		
		rect1 = new short[3][4];
		idx[0] = UI_SHOP_LIST;
		idx[1] = UI_SHOP_ROLL;
		idx[2] = UI_SHOP_INTRO;
		for(int i=0;i<3;i++)
		{
			CTool.getCollideInfo(m_UIAnime,FRAME_SHOP_LIST,idx[i],rect1[i]);
		}
		m_ShopView = new CIconView(rect1[0],rect1[1],rect1[2]);
		m_ShopView.m_showNum = false;
		
		// Shop stock comes from the item ids in m_FightShopInfo, in that order.
		short []shopi = Instance.m_instance.m_GameApp.m_FightShopInfo;
		Vector vec = new Vector();
		for(int i=0;i<shopi.length;i++)
		{
			vec.addElement(CResource.getItem(shopi[i]));
		}
		m_ShopView.setObject(vec);
		
		
		
		
		m_ShowText = new Vector();
		m_goods = new Vector();
		// Anchors the kill button at reference point 0 of the main menu, and paint adds UI_X and
		// UI_Y to it.
		m_KillAnime.m_X = m_MainMenu.getFrameRefrencePointX(0);
		m_KillAnime.m_Y = m_MainMenu.getFrameRefrencePointY(0);
		
		
		m_vfighter = new Vector();
		m_selImg = CResource.appendImage("system/4");
		m_backImg = CResource.appendImage("mappic/"+m_backIdx);
		
		m_HpPic = new CBaseImage("system/6",-15,-1);
		m_MpPic = new CBaseImage("system/7",-12,-1);
		m_violePic = new CBaseImage("system/10",-14,-1);
		m_HpMpPic= new Image[3];
		for(int i=0;i<3;i++)
		{
			m_HpMpPic[i] = CResource.appendImage("system/"+(20+i));
		}
		m_ExpendPic = new CBaseImage("system/19",-1,-2);
		
		// Sized to all fighters, dead ones included, so they can take part if revived later.
		m_oldSpeedList = new Character[m_fighterQueue.size()];
		
		for(int i=0;i<m_fighterQueue.size();i++)
		{
			Character c = (Character)m_fighterQueue.elementAt(i);
			
			c.createResource(this);
			
			m_oldSpeedList[i] = c;
			//加入显示速度行列
		}

		// Exchange sort by get(9), highest first. For example, values 5, 9, 7 become 9, 5, 7 after
		// the first pass and 9, 7, 5 after the second.
		for(int i=0;i<m_oldSpeedList.length-1;i++)
		{
			for(int j=i+1;j<m_oldSpeedList.length;j++)
			{
				if(m_oldSpeedList[i].get(9)<m_oldSpeedList[j].get(9))
				{
					Character c = m_oldSpeedList[i];
					m_oldSpeedList[i] = m_oldSpeedList[j];
					m_oldSpeedList[j] = c;
				}
			}
		}
		
		
		
		// At this point the side counts still come from appendCharacter, which counted only living
		// fighters.
		updateSpeedList();
		
		
		// Places enemies first, then the party. Each call also replaces that side's count with the
		// number of fighters placed.
		setCharPro(true);
		setCharPro(false);

		// Turns the party level sum into an average. For example, levels 12 and 18 give 15.
		m_levaverage/=m_comrade;
	}
	
	/**
	 * Rebuilds m_curSpeedList after deaths or revivals and sets m_speedCurIdx so the turn order
	 * resumes at the fighter who was due next.
	 */
	private void updateSpeedList()
	{
		if(m_comrade<1||m_enemy<1)
			return ;
		
		
		m_speedFrame = 0;
		Character c = null;
		// Finds the first living, controllable fighter still waiting in the queue. If none
		// matches, c is left at the last entry checked.
		if(m_speedQueue.size()>0)
		{
			for(int i=0;i<m_speedQueue.size();i++)
			{
				c = (Character)m_speedQueue.at(i);
				if(!c.m_dead&&c.m_control)
				{
					break;
				}
			}
		}
		// The queue is emptied and then refilled by Process from m_speedCurIdx, so the surviving
		// waiting order is rebuilt rather than kept.
		m_speedQueue.clear();
		//更新现在速度行列
		//减去死亡的ai
		m_curSpeedList = new Character[m_comrade+m_enemy];
		int pos = 0;
		
		for(int i=0;i<m_oldSpeedList.length;i++)
		{
			if(m_oldSpeedList[i]!=null)
			{
				Character ch = m_oldSpeedList[i];
				if(ch.m_dead)
				{
					// Dead enemies are dropped for good. Dead party members stay in m_oldSpeedList
					// but are left out of the current list.
					if(ch.m_ai)
						m_oldSpeedList[i] = null;
				}
				else
				{
					if(ch.m_control)
					{
						//控制队列
						m_curSpeedList[pos++] = ch;
					}
				}
			}
		}
		// Points the refill at the remembered fighter. For example, if the queue held C, D, A and
		// B died, the list A, C, D gives index 1, so C, D, A come back in that order.
		if(c!=null)
		{
			for(int i=0;i<m_curSpeedList.length;i++)
			{
				if(m_curSpeedList[i]==c)
				{
					m_speedCurIdx = (byte)i;
					break;
				}
			}
		}
		else
		{
			m_speedCurIdx = 0;
		}
	}
	
	/**
	 * Computes a slot grid for one side, sorts the slots by y, and places that side's fighters on
	 * slots chosen by the formation table. Enemies start at m_FIGHT_X from the left and the party
	 * mirrors this from the right edge.
	 */
	private void setCharPro(boolean isai)
	{
		int ex = 0;
		int ey = 0;
		int tx = 0;
		int ty = 0;
		if(isai)
			ex = CTool.m_FIGHT_X;
		else
			ex = Info.SCREEN_WIDTH-CTool.m_FIGHT_X;
		ey = CTool.m_FIGHT_Y;
		
		// dir mirrors every horizontal step: +1 moves enemy slots rightward and -1 moves party
		// slots leftward, so the two sides face each other.
		int dir = 0;
		if(isai)
			dir = 1;
		else
			dir = -1;
		Vector vec = new Vector();
		int sideCount = 0;
		
		
		for(int i=0;i<m_fighterQueue.size();i++)
		{
			Character c = (Character)m_fighterQueue.elementAt(i);
			if(c.m_ai==isai)
			{
				sideCount++;
			}
		}
		
		int slotCount = sideCount;
		// At least three slots are made so formation entries 1 and 2 always exist, even for a one-
		// or two-fighter side.
		if(slotCount<3)
		{
			slotCount = 3;
		}
		
		for(int i=0;i<slotCount;i++)
		{
			// Slots repeat in groups of five: slot 0 starts a column, slots 1 and 2 step
			// diagonally by the first offsets, slot 3 starts a second column shifted by m_FIGHT_X2
			// and m_FIGHT_Y2, and slot 4 steps by the second offsets. Each later group moves the
			// base column one more offset outward.
			switch(i%5)
			{
			case 0:
				if(i!=0)
				{
					ex+=CTool.m_FIGHT_X_OFFSET*dir;
				}
				tx = ex;
				ty = ey;
				
				break;
			case 1:
			case 2:
				tx+=CTool.m_FIGHT_X_OFFSET*dir;
				ty+=CTool.m_FIGHT_Y_OFFSET;
				break;
			case 3:
				ex+=CTool.m_FIGHT_X2*dir;
				tx = ex;
				ty = ey+CTool.m_FIGHT_Y2;
				break;
			case 4:
				tx+=CTool.m_FIGHT_X_OFFSET2*dir;
				ty+=CTool.m_FIGHT_Y_OFFSET2;
				break;
			}
			vec.addElement(new int[]{tx,ty});
		}
		
		//进行Y排序
		for(int i=0;i<vec.size()-1;i++)
		{
			for(int j=i+1;j<vec.size();j++)
			{
				int r[] = (int[])vec.elementAt(i);
				int r1[] = (int[])vec.elementAt(j);
				if(r[1]>r1[1])
				{
					vec.setElementAt(r1,i);
					vec.setElementAt(r,j);
				}
			}
		}

		
		byte formation[] = null;
		
		//对队形进行判别
		switch(sideCount)
		{
		case 1:
			formation = new byte[1];
			formation[0] = 1;
			break;
		case 2:
			formation = new byte[2];
			
			formation[1] = 2;
			break;
		default:
			if(isai)
			{
				formation = new byte[1];
			}
			else
			{
				formation = new byte[3];
				formation[0] = 1;
				formation[2] = 2;
			}
			break;
		}
		int cur = 0;
		for(int i=0;i<m_fighterQueue.size();i++)
		{
			Character c = (Character)m_fighterQueue.elementAt(i);
			if(c.m_ai==isai)
			{
				int r[];
				if(cur<formation.length)
				{
					r = (int[])vec.elementAt(formation[cur]);
				}
				else
				{
					r = (int[])vec.elementAt(cur);
				}
				c.m_x = (short)r[0];
				c.m_y = (short)r[1];
				cur++;
			}
				
		}
		// cur counts every fighter on the side, dead ones included, so this resets the side count
		// to the number placed.
		if(isai)
		{
			m_enemy = (byte)cur;
		}
		else
		{
			m_comrade = (byte)cur;
		}
		
		m_needsort = true;
	}
	
	/**
	 * Registers a fighter before CreateResource. m_index is its position at that moment and stays
	 * its identity for targeting even after the queue is re-sorted.
	 */
	public void appendCharacter(Character c)
	{
		c.m_index = m_fighterQueue.size();
		
		if(!c.m_dead)
		{
			if(c.m_ai)
				m_enemy++;
			else
				m_comrade++;
		}
		
		m_fighterQueue.addElement(c);
		if(!c.m_ai)
		{
			m_levaverage+=c.get(Info.Pro_LEVEL);
		}
		
	}
	
	/**
	 * Clears the vector and fills it with fighters of one side (isai true for enemies) in one life
	 * state, keeping queue order. Returns whether any were found.
	 */
	private boolean getFighter(Vector vector,boolean isai,boolean isdead)
	{

		vector.removeAllElements();
		
		for(int i=0;i<m_fighterQueue.size();i++)
		{
			Character c = (Character)m_fighterQueue.elementAt(i);
			if(c.m_ai==isai&&c.m_dead==isdead)
			{

				vector.addElement(c);
			}
		}
		return vector.size()>0;
	}
	
	/**
	 * Picks a random living fighter on one side. It counts the random value down over that side's
	 * living fighters and returns the m_index where it reaches zero, or -1 if it runs past them.
	 * For example, 2 with living indices 0, 3, 5 returns 5.
	 */
	private int getRandomTarget(boolean ai)
	{
		int count = CTool.getRandom(ai?m_enemy:m_comrade);
		
		for(int i=0;i<m_fighterQueue.size();i++)
		{
			Character c = (Character)m_fighterQueue.elementAt(i);
			if(c.m_ai==ai&&(!c.m_dead))
			{
				if(count--<=0)
				{
					return c.m_index;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Sets target marks: -1 marks every party member, -2 every enemy, and any other value the
	 * fighter with that m_index. Non-matching fighters are unmarked, so callers pass -3 to clear
	 * all marks. A matching fighter whose life state differs keeps its old mark.
	 */
	private void selectFighter(int index,boolean isdead)
	{
		for(int i=0;i<m_fighterQueue.size();i++)
		{
			Character c = (Character)m_fighterQueue.elementAt(i);
			if((index==-1&&!c.m_ai)||(index==-2&&c.m_ai)||index==c.m_index)
			{
				if(c.m_dead==isdead)
					c.m_ssign = true;
			}
			else
			{
				c.m_ssign = false;
			}
		}
	}
	
	/**
	 * Marks count consecutive m_vfighter entries from pos, wrapping at the end, and makes the
	 * first one m_selfighter whose name becomes the tip. For example, with size 3, count 2 and pos
	 * 2 it marks entries 2 and 0. Earlier marks are not cleared here.
	 */
	public void selFighter(int count,int pos)
	{
		m_selnum = (byte)count;
		for(int i=0;i<count;i++)
		{
			Character c = (Character)m_vfighter.elementAt(pos++);
			if(i==0)
			{
				m_selfighter = c;
			}
			c.m_ssign = true;
			pos%=m_vfighter.size();
		}
		
		setTipText(m_selfighter.m_name);
	}
	
	/**
	 * Copies up to count fighters from pos onward, wrapping, and stops when it comes back to the
	 * start so none is added twice. For example, size 3, count 5 and pos 1 give 1, 2, 0.
	 */
	public void getFighter(Vector vec,int count,int pos)
	{
		vec.removeAllElements();
		int oldpos = pos;
		for(int i=0;i<count;i++)
		{
			Character c = (Character)m_vfighter.elementAt(pos++);
			vec.addElement(c);
			pos%=m_vfighter.size();
			if(pos==oldpos)
				break;
		}
	}
	

	/**
	 * Handles the bag list. Confirming an item fills m_vfighter from m_Apply[1] (0 living enemies,
	 * 1 living party, 2 dead party) and marks m_Apply[3] targets, where a value below 1 means
	 * every candidate.
	 */
	private void ctrlBagUI()
	{
		int side = m_ItemView.update();
		if(side==2)//选定
		{
			if(m_ItemView.m_object==null)
			{
				side = 3;
			}
			else
			{

				CItem item = (CItem)m_ItemView.m_object;
				switch(item.m_Apply[1])
				{
				case 0:
					getFighter(m_vfighter,true,false);
					break;
				case 1:
					getFighter(m_vfighter,false,false);
					break;
				case 2:
					getFighter(m_vfighter,false,true);
					break;
				}
				if(m_vfighter.size()>0)
				{
					int num = item.m_Apply[3];
					if(num<1)
					{
						num = m_vfighter.size();
					}
					selFighter(num,0);
					// Returning to CTRL_NOTE with m_selfighter set sends the next keys to
					// ctrlSelTarget for choosing among the marked targets.
					changeCtrl(CTRL_NOTE);
				}
				else
				{
					Instance.m_instance.m_GameApp.cmdText(-1,CTool.m_TextInfo[Info.TEXT_CANNOT_USE_PROP],null,true,0);

					changeCtrl(CTRL_BAG);
				}
			}
		}
		if(side==3)//取消
		{
			changeCtrl(CTRL_MENU);
		}
	}

	/**
	 * Handles the skill list. The skill is accepted only if its cost m_Apply[6] does not exceed
	 * the caster's MP (when m_Apply[5] is 1) or anger. For example, cost 30 with 20 MP only shows
	 * the lack message and keeps the list open.
	 */
	private void ctrlSkillUI()
	{
		int side = m_skillList.update();
		switch(side)
		{
		case 3://取消
			changeCtrl(CTRL_MENU);
			break;
		case 2://选定
			CItem item = (CItem)m_skillList.m_object;
			//判断能否使用这个魔法或技能
			boolean mp = item.m_Apply[5]==1;
			if(item.m_Apply[6]>
				(mp?m_control.get(Info.Pro_MP):m_control.get(Info.Pro_ANGER)))
			{
				Instance.m_instance.m_GameApp.cmdText(-1,CTool.m_TextInfo[mp?Info.TEXT_MP_LACK:Info.TEXT_ANGER_LACK],null,true,0);
				
			}
			else
			{
				switch(item.m_Apply[1])
				{
				case 0:
					getFighter(m_vfighter,true,false);
					break;
				case 1:
					getFighter(m_vfighter,false,false);
					break;
				}
				// m_Apply[2] is the target count, and below 1 takes every candidate. The
				// candidates come from m_Apply[1]: 0 for enemies and 1 for the party.
				int num = item.m_Apply[2];
				if(num<1)
				{
					num = m_vfighter.size();
				}
				selFighter(num,0);
				changeCtrl(CTRL_NOTE);
			}
			break;
		}
	}
	
	/**
	 * Runs either the quantity dialog or the shop list. In the dialog, up and down change the
	 * amount by 1 and left and right by 10, kept between 1 and m_maxBuyNum. For example, with a
	 * maximum of 95, right moves 80 to 90 but leaves 90 unchanged.
	 */
	private void ctrlShop()
	{
		if(m_shopByNum)
		{
			switch(CInput.getKeyState())
			{
			case 1://上
			case 2://下
			case 4://左
			case 8://右
				m_ud = (byte)(++m_ud%3);
				if(m_ud==1)
				{
					switch(CInput.getKeyState())
					{
					case 1:
						if(m_buyNum<m_maxBuyNum)
						{
							m_buyNum++;
						}
						break;
					case 2:
						if(m_buyNum>1)
						{
							m_buyNum--;
						}
						break;
					case 4:
						if(m_buyNum>10)
						{
							m_buyNum-=10;
						}
						break;
					case 8:
						if(m_buyNum<m_maxBuyNum-9)
						{
							m_buyNum+=10;
						}
						break;
					}
				}
				// Returning here skips the reset of m_ud and the input clear, so a held direction
				// keeps counting on later frames.
				return;
			case 16:
			case 32:
				// Money must cover the total cost. With 30 money, 3 items priced 10 are bought.
				if(Instance.m_instance.m_GameApp.m_Money>=m_buyNum*m_buyItem.m_Price)
				{
					CResource.setGoods(m_buyItem.m_Index,m_buyNum);
					StringBuffer sb = new StringBuffer();
					sb.append(CTool.m_TextInfo[2]).append(m_buyItem.m_Name).append(m_buyNum).append(CTool.m_TextInfo[23]);
					Instance.m_instance.m_GameApp.cmdText(-1,sb.toString(),null,true,0);
					Instance.m_instance.m_GameApp.AddMoney(-m_buyNum*m_buyItem.m_Price,false);
					m_shopByNum = false;
				}
				else
				{
					// With too little money the dialog stays open, one wait count is released,
					// m_Result is set to 0 and the money event is triggered around the queued
					// commands.
					Instance.m_instance.m_GameApp.m_waitcount--;
					Instance.m_instance.m_GameApp.AddCommand(new String[]{"`103"},true);
					Instance.m_instance.m_GameApp.m_Result  = 0;
					
					Instance.m_instance.m_GameApp.TriggerEvent(CTool.m_money_msg_idx);
					Instance.m_instance.m_GameApp.AddCommand
					(
							new String[]{
									"`73",CTool.m_TextInfo[17]
					}, true);
					
				}
				break;
			case 64:
				m_shopByNum = false;
				break;
			}
			m_ud = 0;
			CInput.Clear();
		}
		else
		{
			int side = m_ShopView.update();
			if(2==side)
			{
				if(m_ShopView.m_object==null)
				{
					side = 3;
				}
				else
				{
					m_buyItem = (CItem)m_ShopView.m_object;
					// Only items owned fewer than 99 times can be bought, and the maximum keeps
					// the total at 99.
					if(m_buyItem.m_Count<99)
					{
						m_shopByNum = true;
						m_maxBuyNum = (short)(99 - m_buyItem.m_Count);
						m_buyNum = 1;
					}
					else
					{
						Instance.m_instance.m_GameApp.cmdText(-1,CTool.m_TextInfo[16],null,true,0);
					}
				}
			}
			if(3==side)
			{
				m_buyItem = null;
				changeCtrl(CTRL_MENU);
			}
		}
	}
	
	
	/**
	 * Moves a cursor on a 3-column, 4-row grid where NOTE sits at (1,0), ATTACK at (1,1), SKILL at
	 * (0,2), SHOP at (2,2) and BAG at (1,3). Confirm keys 16 or 32 run the highlighted action and
	 * 64 steps back to the turn prompt.
	 */
	private void ctrlMenu()
	{
		m_MainMenu.Update(true);
		m_KillAnime.Update(true);
		
		int tx = 0;
		int ty = 0;
		
		int def = -1;
		byte tx2 = 1;
		byte ty2 = 1;
		// Each arrow also gives a fallback action and its grid cell. If the cursor lands on an
		// empty cell it jumps there. For example, left from ATTACK at (1,1) reaches empty (0,1),
		// so SKILL is chosen and the cursor moves to (0,2).
		switch(CInput.getKeyState())
		{
		case 1://上
			ty--;
			def = MENU_ATTACK;
			tx2 = 1;
			ty2 = 1;
			break;
		case 2://下
			ty++;
			def = MENU_BAG;
			tx2 = 1;
			ty2 = 3;
			break;
		case 4://左
			tx--;
			def = MENU_SKILL;
			tx2 = 0;
			ty2 = 2;
			break;
		case 8://右
			tx++;
			def = MENU_SHOP;
			tx2 = 2;
			ty2 = 2;
			break;
		case 16:
		case 32:
			switch(m_MainMenu.m_CurrentAction)
			{
			case MENU_NOTE:
				// The kill command ends the player's turn without an action. It clears m_control,
				// releases one wait count and hands control to the triggered event.
				if(m_canKill)
				{
					m_control = null;
					changeCtrl(CTRL_NOTE);
					Instance.m_instance.m_GameApp.m_waitcount--;
					Instance.m_instance.m_GameApp.AddCommand(new String[]{"`103"},true);
					//事件处理
					Instance.m_instance.m_GameApp.TriggerEvent(CTool.m_fight_kill_idx);
					m_KillAnime.SetAnimation(0);
				}
				else
				{
					Instance.m_instance.m_GameApp.cmdText(-1,"无法使用必杀",null,true,0);
				}
				break;
			case MENU_ATTACK:
				// A plain attack targets one living enemy, starting with the first in queue order.
				getFighter(m_vfighter,true,false);
				selFighter(1,0);
				changeCtrl(CTRL_NOTE);
				//攻击
				break;
			case MENU_SHOP:
				//购买物品
				changeCtrl(CTRL_SHOP);
				break;
			case MENU_BAG:
				//拥有的物品
				Vector goods = new Vector();
				// Only goods of type 1 are listed, and items with m_Apply[1] of 3 or 4 are removed
				// while iterating; the i-- keeps the next element from being skipped.
				short[] type = new short[]{1};
				CResource.getGoodsVector(type,goods);
				
				for(int i=0;i<goods.size();i++)
				{
					CItem item = (CItem)goods.elementAt(i);
					if(item.m_Apply[1]==3||item.m_Apply[1]==4)
					{
						goods.removeElementAt(i);
						i--;
					}

				}
				// Kinds 3 and 4 are not used in battle; with nothing else the bag does not open.
				if(goods.size()<1)
				{
					Instance.m_instance.m_GameApp.cmdText(-1,CTool.m_TextInfo[Info.TEXT_NOUGHT_ITEM],null,true,0);
				}
				else
				{
					CTool.sortItem(goods);
					m_ItemView.setObject(goods);
					changeCtrl(CTRL_BAG);
				}
				//物品
				break;
			case MENU_SKILL:
				if(m_control.m_skill.size()<1)
				{
					Instance.m_instance.m_GameApp.cmdText(-1,CTool.m_TextInfo[Info.TEXT_NO_SKILL],null,true,0);
				}
				else
				{
					//角色拥有的魔法(战斗)
					Vector vmagic = new Vector();
					CResource.getMagicVector(m_control.m_skill,vmagic);
					// Skills with m_Apply[1] equal to 2 are left out here; the rest target enemies
					// or the party.
					for(int i=0;i<vmagic.size();i++)
					{
						CItem item = (CItem)vmagic.elementAt(i);
						if(item.m_Apply[1]==2)
						{
							vmagic.removeElementAt(i);
							i--;
						}
					}
					
					if(vmagic.size()<1)
					{
						Instance.m_instance.m_GameApp.cmdText(-1,CTool.m_TextInfo[Info.TEXT_CANNOT_USE_PROP],null,true,0);
						changeCtrl(CTRL_MENU);
					}

					else
					{
					
						m_skillList._reset(true);
						m_skillList.setObject(vmagic);
						changeCtrl(CTRL_SKILL);
					}
				}
				//技能
				break;
			default:
				break;
			}
			CInput.Clear();
			
			break;
		case 64:
			// Cancel goes back to the turn prompt with m_control still set and marked, so the next
			// key 16 reopens this menu through ctrlSelMine.
			m_control.m_ssign = true;
			
			changeCtrl(CTRL_NOTE);

			m_KillAnime.SetAnimation(0);
			break;
		}
		if(tx!=0||ty!=0)
		{
			m_tmx+=tx;
			if(m_tmx<0)m_tmx = 2;
			if(m_tmx>2)m_tmx = 0;
			m_tmy+=ty;
			if(m_tmy<0)m_tmy = 3;
			if(m_tmy>3)m_tmy = 0;
			
			if(m_tmx==0&&m_tmy==0)
			{
				m_MainMenu.SetAnimation(MENU_ATTACK);
			}
			short [][]menuGrid = new short[][]{
					{-1,MENU_NOTE,-1},
					{-1,MENU_ATTACK,-1},
					{MENU_SKILL,-1,MENU_SHOP},
					{-1,MENU_BAG,-1},
			};
			if(menuGrid[m_tmy][m_tmx]!=-1)
				def = menuGrid[m_tmy][m_tmx];
			else
			{
				m_tmx = tx2;
				m_tmy = ty2;
			}
			m_MainMenu.SetAnimation(def);
			
			// The kill button shows action 1 while NOTE is highlighted and action 0 otherwise.
			int i = 0;
			if(m_MainMenu.m_CurrentAction==0)i = 1;
			if(m_KillAnime.m_CurrentAction!=i)
			{
				m_KillAnime.SetAnimation(i);
			}
			CInput.Clear();
		}
	}
	
	
	/**
	 * Only key 16 opens the menu, with the cursor reset to ATTACK at (1,1). Process sends key 16
	 * when a player turn starts, so the menu opens on its own.
	 */
	private void ctrlSelMine()
	{
		switch(CInput.getKeyState())
		{
		case 16:
			changeCtrl(CTRL_MENU);
			m_tmx = m_tmy = 1;
			m_control.m_ssign = false;
			m_MainMenu.SetAnimation(MENU_ATTACK);
			break;
		}
	}
	
	/**
	 * Moves, confirms or cancels the target choice. pos is m_selfighter's place in m_vfighter, or
	 * 0 if it is not found.
	 */
	private void ctrlSelTarget()
	{
		Character c;
		int pos = 0;
		for(int i=0;i<m_vfighter.size();i++)
		{
			c = (Character)m_vfighter.elementAt(i);
			if(c.equals(m_selfighter))
			{
				pos = i;
				break;
			}
		}
		switch(CInput.getKeyState())
		{
		case 1:
		case 2:
			// Clears every mark before re-marking the same number of targets from the new
			// position. Up steps back and down steps forward, both wrapping.
			selectFighter(-3,false);
			
			if(m_vfighter.size()>0)
			{
				if(CInput.getKeyState()==1)
				{
					pos--;
					if(pos<0)
						pos = m_vfighter.size()-1;
				}
				else
				{
					pos++;
					pos%=m_vfighter.size();
				}
				
			}
			
			selFighter(m_selnum,pos);
			break;
		case 16:
			//选定目标,执行动作
			getFighter(m_control.m_vector,m_selnum,pos);
			
			switch(m_MainMenu.m_CurrentAction)
			{
			case MENU_ATTACK:
			case MENU_SKILL:
				
				selectFighter(-3,false);
				m_selfighter = null;
				if(m_MainMenu.m_CurrentAction==MENU_ATTACK)
				{
					m_control.doAction(1,0);

				}
				else
				{
					m_control.doAction(2,((CItem)m_skillList.m_object).m_Index);//使用魔法
				}
				// Attacks and skills use up the turn: the front queue entry leaves and the bar
				// starts its slide.
				m_speedQueue.del(0);
				m_speedMove = Info.SPEED_LIST_IMG_W;
				
				m_control = null;
				break;
			case MENU_BAG:
				boolean can = false;
				CItem item = ((CItem)m_ItemView.m_object);
				// Items aimed at enemies are always usable. Other items need at least one chosen
				// target whose canUseItem accepts them.
				if(item.m_Apply[1]!=0)
				{
					for(int i=0;i<m_control.m_vector.size();i++)
					{
						c = (Character)m_control.m_vector.elementAt(i);
						if(c.canUseItem(item))
						{
							can = true;
							break;
						}
					}
				}
				else
				{
					can = true;
				}
				selectFighter(-3,false);
				if(can)
				{
					m_selfighter = null;
					m_control.doAction(3,item.m_Index);
					// Items with m_Apply[2] equal to 0 keep the fighter at the front of the queue,
					// so Process gives them the turn again.
					if(item.m_Apply[2]!=0)
					{
						m_speedQueue.del(0);
						m_speedMove = Info.SPEED_LIST_IMG_W;
					}
					m_control = null;
				}
				else
				{
					m_control.m_vector.removeAllElements();
					m_selfighter = null;
					Instance.m_instance.m_GameApp.cmdText(-1,CTool.m_TextInfo[Info.TEXT_CANNOT_USE_PROP],null,true,0);
					changeCtrl(CTRL_BAG);
				}
				
				
				
				break;
			}
			break;
		// Cancelling target choice returns to the menu and restores the acting fighter's name as
		// the tip.
		case 64:
			selectFighter(-3,false);
			m_selfighter = null;
			changeCtrl(CTRL_MENU);
			setTipText(m_control.m_name);
			break;
		}
	}
	
	
	/**
	 * 友军控制
	 */
	private void comradeControl()
	{
		// Player input waits while the message box does not allow control.
		if(!Instance.m_instance.m_GameApp.m_MsgBox.canControl())
			return ;
		switch(m_ctrl)
		{
		case CTRL_NOTE:
			if(CInput.getKeyState()!=0)
			{
				if(m_selfighter==null)
				{
					ctrlSelMine();
				}
				else
				{
					ctrlSelTarget();
				}
				CInput.Clear();
			}
			break;
		case CTRL_SKILL:
			ctrlSkillUI();
			break;
		case CTRL_BAG:
			ctrlBagUI();
			break;
		case CTRL_SHOP:
			ctrlShop();
			break;
		case CTRL_MENU:
			ctrlMenu();
			break;
		}
	}
	
	
	/**
	 * The AI walks its skill list in order through m_serial. A 0 entry is a plain attack on a
	 * random party member. A positive entry uses that item, aimed at the party when m_Apply[1] is
	 * 0 or at its own side when it is 1. For example, a list {0, 15} alternates attack and item
	 * 15.
	 */
	private void enemyControl(Character control)
	{
		//对ai继续进行判断

		int action = 1;
		int index = 0;
		int target = -1;
		CItem magic = null;
		boolean isai = false;
		if(control.m_skill.size()!=0)
		{
            index = control.m_skill.at(control.m_serial);
            control.m_serial++;
            control.m_serial%=control.m_skill.size();
            if(index>0)
            {
            	magic = CResource.getItem(index);
            	switch(magic.m_Apply[1])
            	{
            	case 0:
            		target = getRandomTarget(false);
            		break;
            	case 1:
					isai = true;
					target = getRandomTarget(true);
            		break;
            	}
            	action = 2;
            }
		}
		if(index==0)
		{
			target = getRandomTarget(false);
		}
		control.m_vector.removeAllElements();
		int num = 0;
		if(action==2)
		{
			num = magic.m_Apply[2];
		}
		else
		{
			num = 1;
		}
		getFighter(m_vfighter,isai,false);
		Character c;
		int pos = -1;
		for(int i=0;i<m_vfighter.size();i++)
		{
			c = (Character)m_vfighter.elementAt(i);
			if(c.m_index==target)
			{
				pos = i;
				break;
			}
		}
		
		// Below 1 means every candidate on the chosen side. Targets are taken consecutively from
		// the randomly picked one, wrapping.
		if(num<1)
			num = m_vfighter.size();
		getFighter(control.m_vector,num,pos);
		control.doAction(action,index);

		// Makes Process wait for the action's animation before the next turn.
		m_doing = true;
	}
	/**
	 * Acts only on an actual change: it sets the matching tip text and the virtual key display.
	 * CTRL_MENU requires m_control to be set, because its name is shown.
	 */
	private void changeCtrl(byte ctrl)
	{
		if(m_ctrl!=ctrl)
		{
			m_ctrl = ctrl;
			switch(m_ctrl)
			{
			case CTRL_SKILL:
				setTipText(CTool.m_TextInfo[Info.TEXT_SEL_SKILL]);
				break;
			case CTRL_BAG:
				setTipText(CTool.m_TextInfo[Info.TEXT_SEL_ITEM]);
				break;
			case CTRL_SHOP:
				setTipText(CTool.m_TextInfo[Info.TEXT_SEL_WARE]);
				break;
			case CTRL_MENU:
				setTipText(m_control.m_name);
				break;
			}
			
			Instance.m_instance.m_GameApp.m_virKey.setShowState(((m_ctrl==CTRL_MENU)?0:7));
		}
	}
	
	/**
	 * Runs one frame. It tops up the speed queue and animates all fighters. It then either
	 * dispatches the next turn (no open player turn and nothing animating) or runs player input
	 * and updates animations, effects and floating numbers. Nothing beyond animation happens while
	 * m_Stoped is set.
	 */
	public void Process()
	{
		m_speedTipAni.Update(true);
		
		if(m_speedFrame==0)
		{
			if(m_speedQueue.size()<Info.MAX_FIGHT_SPEED_LIST_LEN)
			{
				m_speedQueue.push(m_curSpeedList[m_speedCurIdx++]);
				m_speedCurIdx%=m_curSpeedList.length;
			}
		}
		if(m_speedMove>0)
			m_speedMove--;
		
		m_speedFrame++;
		
		m_speedFrame%=4;
		
		for(int i=0;i<m_fighterQueue.size();i++)
		{
			Character c = (Character)m_fighterQueue.elementAt(i);
			c.AnimeUpdata();
		}
		
		if(!Instance.m_instance.m_GameApp.m_Stoped)
		{
			if(m_control==null&&(!m_doing))
			{
				boolean updatalist = false;
				for(int i=0;i<m_fighterQueue.size();i++)
				{
					Character c = (Character)m_fighterQueue.elementAt(i);
					// Settles deaths once per dispatch. A dead enemy pays rewards, may drop items
					// and is removed from the queue. A dead party member switches to animation 5
					// and lowers m_comrade.
					if(c.m_control&&c.m_dead)
					{
						c.m_control = false;
						if(c.m_ai)
						{
							//计算奖励
							
							if(m_levaverage-c.get(Info.Pro_LEVEL)<11)//经验，物品，金钱
							{
								m_exp+=c.get(Info.Pro_EXP);
								m_gold+=c.get(Info.Pro_GOLD);
								m_fetch+=c.get(Info.Pro_EETCH);
								m_enemycount++;
								m_enemylevel+=(c.get(Info.Pro_LEVEL));
							}
							// m_item holds pairs of item id and drop percentage. A pair {40, 25}
							// adds item 40 when the random roll is below 25.
							for(int j=0;c.m_item!=null&&j<c.m_item.length;j+=2)
							{
								if(CTool.getRandom(100)<c.m_item[j+1])
								{
									m_goods.addElement(CResource.getItem(c.m_item[j]));
								}
							}
							c.releaseResource();
							m_enemy--;
							m_fighterQueue.removeElementAt(i);
							i--;
							updatalist = true;
						}
						else
						{
							c.setAnime((byte)5);
							m_comrade--;
							c.m_control = false;
							updatalist = true;
						}
						
					}
					// A fighter alive but not controllable was revived, so it rejoins the turn
					// order; party members switch back to animation 0.
					if(!c.m_control&&(!c.m_dead))
					{
						c.m_control = true;
						if(!c.m_ai)
						{
							c.setAnime((byte)0);
							m_comrade++;
							updatalist = true;
						}
					}
				}
				if(updatalist)
				{
					updateSpeedList();
				}
				// A turn starts only when the game has no pending delay and both sides still have
				// fighters; otherwise finish settles the battle.
				if(Instance.m_instance.m_GameApp.m_delaycount==0)//控制指定动作
				{
					if(m_comrade>0&&m_enemy>0)
					{
						if(m_speedQueue.size()>0)
						{
							Character control = (Character)m_speedQueue.at(0);
							//敌方
							if(control.m_ai)
							{
								enemyControl(control);
								m_speedQueue.del(0);
								m_speedMove = Info.SPEED_LIST_IMG_W;
							}
							else
							{
								//友军
								m_control = control;
								m_control.m_ssign = true;
								setTipText(control.m_name);
								// The simulated key 16 makes ctrlSelMine open the command menu on
								// the next frame.
								CInput.SetKey(16);
							}
						}
						m_count = 0;
					}
					else
					{
						//行列结束,计算奖励,敌人阵亡或我方阵亡
						finish();
					}
				}
				return ;
			}
			else
			{
				// Virtual keys are visible only during a player turn.
				Instance.m_instance.m_GameApp.m_virKey.setVisible((m_control!=null));
				if(m_control!=null)
				{
					comradeControl();
				}
				m_doing = false;
				for(int i=0;i<m_fighterQueue.size();i++)
				{
					Character c = (Character)m_fighterQueue.elementAt(i);
					c.update();
					if(c.m_doing)
					{
						m_doing = true;
					}
				}
				if(m_esign)
				{
					//效果更新
					m_skillAnime.Update(true);
					checkEffect(m_skillAnime);
				}
				if(m_effect!=null)
				{
					m_effect.updata();
				}
				if(m_bGlint)
				{
					m_glintFrame++;
					m_glintFrame %= 4;
				}
				
				if(m_ShowText.size()!=0)
				{
					//0 数值 1 类型 2 ex 3X 4Y 5Y速度 6X速度
					for(int i=0;i<m_ShowText.size();i++)
					{
						int []r = (int[])m_ShowText.elementAt(i);
						// Each frame the vertical speed drops by 2 and is subtracted from y, so
						// the number rises and then falls. For example, speed 6 moves y by -4, -2,
						// 0, +2 and so on, and the entry is removed once it passes the screen
						// bottom.
						r[3]+=r[6];
						r[5]-=2;
						r[4]-=r[5];
						if(r[4]>Info.SCREEN_HEIGHT)
						{
							m_ShowText.removeElementAt(i);
							i--;
						}
					}
					m_doing = true;
				}
				// Pairs the wait count with activity: one increment while anything runs, removed
				// when all stops.
				if(m_doing&&!m_stop)
				{
					m_stop = true;
					Instance.m_instance.m_GameApp.m_waitcount++;
				}
				if((!m_doing)&&m_stop)
				{
					m_stop = false;
					Instance.m_instance.m_GameApp.m_waitcount--;
				}
				// Exchange sort by m_y so fighters lower on screen are painted later and overlap
				// those above them.
				if(m_needsort)
				{
					m_needsort = false;
					//排序
					for(int i=0;i<m_fighterQueue.size()-1;i++)
					{
						for(int j=i;j<m_fighterQueue.size();j++)
						{
							Character c1 = (Character)m_fighterQueue.elementAt(i);
							Character c2 = (Character)m_fighterQueue.elementAt(j);
							if(c1.m_y>c2.m_y)
							{
								m_fighterQueue.setElementAt(c1,j);
								m_fighterQueue.setElementAt(c2,i);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The effect plays once, and checkEffect acts on its reference points as frames advance.
	 */
	public void createEffect(String name)
	{
		//效果
		m_skillAnime = new CAnimation();
		m_skillAnime.CreateAnime(name);
		m_skillAnime.setLoop(1);
		m_curFrame = -1;
	}
	
	/**
	 * Reference points are handled only when the frame changes, so a frame shown over several
	 * updates triggers once. Types 20 to 28 replace the current effect with a new one of that
	 * type.
	 */
	public void checkEffect(CAnimation anime)
	{
		if(m_curFrame!=anime.m_CurrentFrame)
		{
			m_curFrame = anime.m_CurrentFrame;
			int s = anime.getCurrentFrameRefrencePointCount();
			if(s>0)
			{
				int t;
				int curframe = anime.getSequenceFrame();
				
				for(int i=0;i<s;i++)
				{
					t = anime.getFrameRefrencePointType(curframe,i);
					if(t>19&&t<29)
					{
						if(m_effect!=null)
						{
							m_effect.Release();
							m_effect = null;
						}
						m_effect = new CEffect((byte)0,
								0,
								t,
								false,
								false,
								0,
								0);
					}
					else
					switch(t)
					{
					case 1://震动开
						Instance.m_instance.m_GameApp.m_vibra = true;
						break;
					case 9://震动关
						Instance.m_instance.m_GameApp.m_vibra = false;
						break;
					case 10://红色闪烁
						m_curColor = 0xff0000;
						m_bGlint = true;
						break;
					case 11://白色闪烁
						m_curColor = 0x00ffffff;
						m_bGlint = true;
						break;
					case 12://黑色闪烁
						m_curColor = 0;
						m_bGlint = true;
						break;
					case 19://闪烁关
						m_bGlint = false;
						m_glintFrame = 0;
						break;
					case 29://效果结束
						if(m_effect!=null)
						{
							m_effect.Release();
							m_effect = null;
						}
						break;
					}
				}
			}
		}
	}
	
	/**
	 * The first call settles the outcome and queues the ending commands. Later calls wait on the
	 * reward list after a win. m_Result becomes 1 for a win and 0 for a loss.
	 */
	private void finish()
	{
		if(!m_over)
		{
			m_over = true;
			setTipText(null);
			Instance.m_instance.m_GameApp.m_waitcount--;
			
			if(m_canKill)
				Instance.m_instance.m_GameApp.AddCommand(new String[]{"`103"},true);
			
			if(m_comrade==0)
			{
				
				if(m_canKill)
					Instance.m_instance.m_GameApp.TriggerEvent(CTool.m_fight_lose_idx);
				else
				{
					Instance.m_instance.m_GameApp.AddCommand(new String[]{"`9","9","1","1","1"},true);
					Instance.m_instance.m_GameApp.AddCommand(new String[]{"`37","2"},true);
				}
				Instance.m_instance.m_GameApp.AddCommand
				(
						new String[]{
								"`73",CTool.m_TextInfo[Info.TEXT_FIGHT_LOSE]
						}, true);
			}
			else
			{
				String ti = "`76";
				// Each dropped item adds one to the inventory, and duplicates in m_goods add
				// again.
				for(int i=0;i<m_goods.size();i++)
				{
					CItem item = (CItem)m_goods.elementAt(i);
					CResource.setGoods(item.m_Index,1);
				}
				Instance.m_instance.m_GameApp.AddMoney(m_gold,false);
				Instance.m_instance.m_GameApp.AddFetch(m_fetch,false);
				
				
				if(m_goods.size()>0)
				{
					m_getItemList.setObject(m_goods);
				}
				//角色的升级
				int tempexp = m_exp;
				if(tempexp>0)
				{
					for(int i=0;i<m_fighterQueue.size();i++)
					{
						Character c = (Character)m_fighterQueue.elementAt(i);
						if(!c.m_ai&&!c.m_dead)
						{
							c.set(Info.Pro_EXP,tempexp,false);
							int oldlev = c.get(Info.Pro_LEVEL);
							for(;;)
							{
								//判断升级与否
								int e = CTool.getNextExp(c);
								if(e<1)
								{
									if(Instance.m_instance.m_GameApp.LevelUp(c,e))
									{
										c.m_levelup = true;
									}
								}
								else
								{
									break;
								}
							}
							if(c.m_levelup)
							{
								
								StringBuffer sb = new StringBuffer();
								sb.append(c.m_name).append(CTool.m_TextInfo[Info.TEXT_LEVELUP_TIP]).append("\\n").append(oldlev).append("->").append(c.get(Info.Pro_LEVEL));
								
								Instance.m_instance.m_GameApp.
								AddCommand(new String[]{ti,sb.toString()},true);
							}

						}
					}
				}
			}
			
			Instance.m_instance.m_GameApp.m_Result = m_comrade>0?1:0;
		}
		else //等待动画或操作
		{
			if(m_comrade!=0)
			{
				if(m_ctrl==CTRL_NOTE)
					m_ctrl = CTRL_GETITEM;
				// Only a confirm (side 2) on the reward list closes the battle. Until then this
				// returns and the list stays on screen.
				if(m_ctrl==CTRL_GETITEM)
				{
					int side = m_getItemList.update();
					if(side!=2)
					{
						return ;
					}
					// Balances the `103 that the first call queues only with the kill command on.
					if(m_canKill)
						Instance.m_instance.m_GameApp.m_waitcount--;
					if(m_FightLastID!=0)
					{
						Instance.m_instance.m_GameApp.TriggerEvent(m_FightLastID);
					}
					Instance.m_instance.m_GameApp.AddCommand(new String[]{"`9","9","1","1","1"},true);
					Instance.m_instance.m_GameApp.AddCommand(new String[]{"`37","2"},true);
				}
			}
		}
	}
	
	/**
	 * Draws the tip bar and skill list, then the highlighted skill's cost type icon and its cost
	 * against the caster's current anger or MP.
	 */
	private void drawSkillUI(Graphics g)
	{
		CTool.drawRectEx(g,m_UIAnime,FRAME_OTHER,UI_TIP_NUM);
		
		drawTipBar(g);

		CTool.drawRectEx(g,m_UIAnime,FRAME_SKILL_LIST,UI_SKILL_COLLIDE_SIZE);
		m_skillList.paint(g);	
		CItem item = (CItem)m_skillList.m_object;
		short[] rect = CTool.m_rect;
		CTool.getCollideInfo(m_UIAnime,FRAME_SKILL_LIST,UI_SKILL_EXPEND_TIP,rect);//消耗类型
		m_ExpendPic.DrawSprite(g,rect[0],rect[1],item.m_Apply[5]==0?1:0);
		CTool.getCollideInfo(m_UIAnime,FRAME_SKILL_LIST,UI_SKILL_MP_TIP,rect);//消耗数值
		CTool.drawNumber(g,CTool.m_NumPic1,item.m_Apply[6],
				m_control.get(item.m_Apply[5]==0?Info.Pro_ANGER:Info.Pro_MP),
				rect
		);//魔法值

	}

	/**
	 * Draws queued fighters right to left, one icon width apart, starting m_speedMove pixels left
	 * of the bar's right edge. After a removal the icons start one slot left and slide right by
	 * one pixel a frame.
	 */
	private void drawSpeedBar(Graphics g,short[] rect)
	{
		if(rect==null||m_speedTipAni==null||m_comrade<1||m_enemy<1)
			return ;
		int x = rect[0]+rect[2]-m_speedMove;
		Character c;
		for(int i=0;i<m_speedQueue.size();i++)
		{
			c = (Character)m_speedQueue.at(i);
			c.m_speedTipAnime.Render(g,x,rect[1]);
			x-=Info.SPEED_LIST_IMG_W;
		}
		m_speedTipAni.Render(g,rect[0]+rect[2],rect[1]);
	}

	private void drawBagUI(Graphics g)
	{
		CTool.drawRectEx(g,m_UIAnime,FRAME_BAG_LIST,UI_BAG_COLLIDE_SIZE);
		m_ItemView.paint(g);
	}
	
	private void drawShopUI(Graphics g)
	{
		CTool.drawRectEx(g,m_UIAnime,FRAME_SHOP_LIST,UI_SHOP_COLLIDE_SIZE);
		m_ShopView.paint(g);
		short[] rect = CTool.m_rect;
		CTool.getCollideInfo(m_UIAnime,FRAME_SHOP_LIST,UI_SHOP_MONEY_TIP,rect);//金钱
		CTool.drawNumber(g,CTool.m_NumPic1,rect[0],rect[1],Instance.m_instance.m_GameApp.m_Money,false,true);
		// Quantity dialog boxes from UI_SHOP_BUY_COLLIDE_SIZE upward are filled using their
		// collision type as the fill kind, under the dialog frame.
		if(m_shopByNum)
		{
			int csize = m_UIAnime.getFrameCollisionCount(FRAME_SHOP_BUY_NUM);
			for(int i=UI_SHOP_BUY_COLLIDE_SIZE;i<csize;i++)
			{
				CTool.getCollideInfo(m_UIAnime,FRAME_SHOP_BUY_NUM,i,rect);
				CTool.FillRect(g,
						m_UIAnime.getCollidesType(FRAME_SHOP_BUY_NUM,i),
						rect[0],
						rect[1],
						rect[2],
						rect[3]);
			}
			m_UIAnime.drawFrame(g,FRAME_SHOP_BUY_NUM,Info.UI_X,Info.UI_Y);
			StringBuffer sb = new StringBuffer();
			CTool.getCollideInfo(m_UIAnime,FRAME_SHOP_BUY_NUM,UI_SHOP_BUY_ITEMNAME,rect);
			sb.append(CTool.m_TextInfo[Info.TEXT_BUY]).append(m_buyItem.m_Name);
			String str = sb.toString();
			// Centres the name. For example, a 100-pixel box and a 40-pixel string start 30 pixels
			// in.
			CTool.drawString(g,str,rect[0]+((rect[2]-CTool.getStringWidth(str))>>1),rect[1]);
			CTool.getCollideInfo(m_UIAnime,FRAME_SHOP_BUY_NUM,UI_SHOP_BUY_NUM,rect);
			CTool.drawNumber(g,CTool.m_NumPic1,m_buyNum,m_maxBuyNum,rect);
			CTool.getCollideInfo(m_UIAnime,FRAME_SHOP_BUY_NUM,UI_SHOP_BUY_MONEY,rect);
			
			CTool.drawNumber(g,CTool.m_NumPic4,rect[0],rect[1],m_buyItem.m_Price*m_buyNum,false,true);

		}
	}
	/**
	 * Centres the tip in its box, treating the text as 2 pixels taller than CHAR_HEIGHT, then
	 * draws the speed bar in the process box. For example, box height 20 and CHAR_HEIGHT 12 give a
	 * 3-pixel top gap.
	 */
	private void drawTipBar(Graphics g)
	{
		short[] rect = CTool.m_rect;
		final int h2 = 2;
		if(m_TipText!=null)
		{
			CTool.getCollideInfo(m_UIAnime,FRAME_OTHER,UI_TIP_COL_IDX,rect);
			g.setColor(CTool.m_COLOR_C);
			CTool.drawString(g,m_TipText,
					(rect[0])+
					((rect[2]-m_TipTextW)>>1),
					(rect[1])+
					((rect[3]-(Info.CHAR_HEIGHT+h2))>>1));
		}
		
		CTool.getCollideInfo(m_UIAnime,FRAME_OTHER,UI_PROCESS_COL_IDX,rect);
		drawSpeedBar(g,rect);
	}
	
	/**
	 * Shows the chosen target while targeting, otherwise the acting fighter. Enemies show only HP,
	 * while party members also show MP, anger and a name sprite.
	 */
	private void drawSelCharacter(Graphics g)
	{
		Character curfighter = m_control;
		if(m_selfighter!=null)
		{
			//m_control 控制对象，m_selfighter 选中的目标
			curfighter = m_selfighter;
		}
		//顶端区域
		int uiframe = FRAME_OTHER;
		int uihp = 0;
		g.setClip(0,0,Info.SCREEN_WIDTH,Info.SCREEN_HEIGHT);
		short[] rect = CTool.m_rect;
		if(curfighter != null)
		{
		
			int point_idx = -1;
			if(curfighter.m_ai)
			{
				CTool.drawRectEx(g,m_UIAnime,FRAME_AI_BACK,0);
				uiframe = FRAME_ENEMY;
				
				point_idx = ENEMY_HEAD_POINT_IDX;
				uihp = ENEMY_HP_POINT_IDX;
			}
			else
			{
				CTool.drawRectEx(g,m_UIAnime,FRAME_ME_BACK,0);
				uiframe = FRAME_MINE;
				
				point_idx = MINE_HEAD_POINT_IDX;
			}
			
			CTool.getRefrencePointInfo(m_UIAnime,uiframe,point_idx,rect);
			
			g.drawImage(curfighter.m_bigHeadImg,rect[0],rect[1],33);

			m_UIAnime.drawFrame(g,uiframe,Info.UI_X,Info.UI_Y);
		}
		drawTipBar(g);

		if(curfighter!=null)
		{
			
			CTool.getRefrencePointInfo(m_UIAnime,uiframe,uihp,rect);
			
			CTool.drawBar(
					g,
					m_HpMpPic[TEXT_HP],
					rect[0],
					rect[1],
					curfighter.get(Info.Pro_HP),
					curfighter.get(Info.Pro_MAX_HP),
					m_HpMpPic[TEXT_HP].getWidth()
			);
			CTool.getCollideInfo(m_UIAnime,uiframe,MINE_HP_COL_IDX,rect);
			CTool.drawNumber(g,CTool.m_NumPic1,curfighter.get(Info.Pro_HP),curfighter.get(Info.Pro_MAX_HP),rect);
			
			if(uiframe==FRAME_MINE)
			{
				//画蓝
				CTool.getRefrencePointInfo(m_UIAnime,uiframe,MINE_MP_POINT_IDX,rect);
				
				CTool.drawBar(
						g,
						m_HpMpPic[TEXT_MP],
						rect[0],
						rect[1],
						curfighter.get(Info.Pro_MP),
						curfighter.get(Info.Pro_MAX_MP),
						m_HpMpPic[TEXT_MP].getWidth()
				);
				
				CTool.getCollideInfo(m_UIAnime,FRAME_MINE,MINE_MP_COL_IDX,rect);
				CTool.drawNumber(g,CTool.m_NumPic1,curfighter.get(Info.Pro_MP),curfighter.get(Info.Pro_MAX_MP),rect);
				
				//愤怒
				CTool.getRefrencePointInfo(m_UIAnime,uiframe,MINE_ANGER_POINT_IDX,rect);
				
				
				CTool.drawBar(
						g,
						m_HpMpPic[TEXT_ANGER],
						rect[0],
						rect[1],
						curfighter.get(Info.Pro_ANGER),
						curfighter.get(Info.Pro_MAX_ANGER),
						m_HpMpPic[TEXT_ANGER].getWidth()
				);
				CTool.getCollideInfo(m_UIAnime,FRAME_MINE,MINE_ANGER_COL_IDX,rect);
				CTool.drawNumber(g,CTool.m_NumPic1,curfighter.get(Info.Pro_ANGER),curfighter.get(Info.Pro_MAX_ANGER),rect);
				
				CTool.getCollideInfo(m_UIAnime,FRAME_MINE,MINE_NAME_COL_IDX,rect);
				
				m_NameImg.DrawSprite(g,rect[0],rect[1],curfighter.getExPro(Info.ProEx_NAME_IDX));
			}
			
		}
	}
	
	/**
	 * Field 2 equal to 1 draws an HP entry with the violet digits and the TEXT_VIOLE suffix.
	 * Numbers moving right (x speed not negative) are laid out left to right.
	 */
	private void drawText(Graphics g)
	{
		int []r;
		if(m_ShowText.size()!=0)
		{
			g.setClip(0,0,Info.SCREEN_WIDTH,Info.SCREEN_HEIGHT);
			for(int i=0;i<m_ShowText.size();i++)
			{
				r = (int[])m_ShowText.elementAt(i);
				switch(r[1])
				{
				case TEXT_HP:
					if(r[2]==1)
					{
						drawNumber(g,m_violePic,r[0],r[3],r[4],TEXT_VIOLE,r[6]>-1);
					}
					else
					{
						drawNumber(g,m_HpPic,r[0],r[3],r[4],TEXT_HP,r[6]>-1);
					}
					break;
				case TEXT_MP:
					drawNumber(g,m_MpPic,r[0],r[3],r[4],TEXT_MP,r[6]>-1);
					break;
				case TEXT_ANGER:
					drawNumber(g,m_violePic,r[0],r[3],r[4],TEXT_ANGER,r[6]>-1);
					break;
				}
			}
		}
	}
	
	/**
	 * Lists each living fighter's name with the experience gained, then gold and fetch when
	 * positive, then the dropped items, each row placed below the previous one.
	 */
	private void drawGetItemUI(Graphics g)
	{
		CTool.drawRectEx(g,m_UIAnime,FRAME_GETITEM,UI_GETITEM_COLLIDE_SIZE);

		g.setColor(CTool.m_COLOR_C);
		
		short[] rect = CTool.m_rect;
		CTool.getCollideInfo(m_UIAnime,FRAME_GETITEM,UI_GETITEM_TEXT,rect);
		CTool.drawString(g,CTool.m_TextInfo[Info.TEXT_GETEXP],rect[0],rect[1]);
		rect[1]+=Info.CHAR_HEIGHT;
		int x;
		int y;
		for(int i=0;i<m_fighterQueue.size();i++)
		{
			Character c = (Character)m_fighterQueue.elementAt(i);
			if(!c.m_dead)
			{
				m_NameImg.DrawSprite(g,rect[0],rect[1],c.getExPro(Info.ProEx_NAME_IDX));
				x = rect[0]+m_NameImg.m_ClipWidth;
				y = rect[1]+((m_NameImg.m_ClipHeight-Info.NUMPIC2_HEIGHT)>>1);
				CTool.drawNumber(g,CTool.m_NumPic2,x,y,m_exp,false,true);//经验
				rect[1]+=m_NameImg.m_ClipHeight;
			}
		}
		
		CTool.drawString(g,CTool.m_TextInfo[Info.TEXT_FIGHT_AWARD],rect[0],rect[1]);
		rect[1]+=Info.CHAR_HEIGHT;
		if(m_gold>0)
		{
			x = rect[0];
			g.drawImage(CTool.m_Gold,x,rect[1],18);
			x += 27;
			y = rect[1]+Info.GOLD_HEIGHT-Info.NUMPIC2_HEIGHT;
			CTool.drawNumber(g,CTool.m_NumPic2,x,y,m_gold,false,true);//金钱
			rect[1]+=22;
		}
		
		if(m_fetch>0)
		{
			x = rect[0];
			g.drawImage(CTool.m_Fetch,x,rect[1],18);
			x += 22;
			y = rect[1]+Info.FETCH_HEIGHT-Info.NUMPIC2_HEIGHT;
			CTool.drawNumber(g,CTool.m_NumPic2,x,y,m_fetch,false,true);
			rect[1]+=23;
		}
		if(m_goods.size()>0)
		{
			m_getItemList.setY(rect[1]);
			m_getItemList.setRollY(rect[1]);
			m_getItemList.paint(g);
		}

	}

	/**
	 * Draws the background or a full-screen flash, fighters in queue order, effects, the info bar
	 * when no list panel is open, and the panel for the current m_ctrl.
	 */
	public void paint(Graphics g) 
	{
		
		m_nframe++;
		m_nframe%=4;
		//主界面区域
		g.setClip(0,0,Info.SCREEN_WIDTH,Info.SCREEN_HEIGHT);
		// m_glintFrame cycles 0 to 3 while glinting, so the flash colour and the background alternate
		// every two frames.
		if(m_bGlint&&((m_glintFrame>>1)==0))
		{
			g.setColor(m_curColor);
			g.fillRect(0,0,Info.SCREEN_WIDTH,Info.SCREEN_HEIGHT);
		}
		else
		{
			g.drawImage(m_backImg,0,0,18);
		}
		
		for(int i=0;i<m_fighterQueue.size();i++)
		{
			Character c = (Character)m_fighterQueue.elementAt(i);
			c.paint(g);
		}
		
		if(m_esign&&m_effect_center)
		{
			// Centre effects are drawn at a fixed screen point rather than at a fighter.
			m_skillAnime.Render(g,228,148);
		}
		
		
		if(m_effect!=null)
		{
			m_effect.Render(g);
		}

		if(m_ctrl!=CTRL_BAG&&m_ctrl!=CTRL_SHOP&&m_ctrl!=CTRL_SKILL)
		{
			CTool.drawRectEx(g,m_UIAnime,FRAME_OTHER,UI_TIP_NUM);
			
			//选择角色/选择决定
			drawSelCharacter(g);

			//数值文字
			drawText(g);
		}
		
		switch(m_ctrl)
		{
		case CTRL_SKILL:
			drawSkillUI(g);
			break;
		case CTRL_BAG:
			drawBagUI(g);
			//可使用的道具
			break;
		case CTRL_SHOP:
			drawShopUI(g);
			break;
		case CTRL_MENU:
			CTool.drawRectEx(g,m_MainMenu,FRAME_MAINMENU_OKCANCEL,COLLIDE_MAINMENU_NUM);		
			
			m_MainMenu.Render(g,Info.UI_X,Info.UI_Y);
			
			
			m_KillAnime.Render(g,m_KillAnime.m_X+Info.UI_X,m_KillAnime.m_Y+Info.UI_Y);
		
			break;
		case CTRL_GETITEM:
			drawGetItemUI(g);
			break;
		}
		m_count++;
	}
	
	//ex: 0 HP 1 MP 2 怒气 3 恶化
	private void drawNumber(Graphics g,CBaseImage img,int val,int x,int y,int ex,boolean rightward)
	{

		
		// Builds glyph indices: a sign glyph, one glyph per digit, then glyphs 12 and 13 for
		// TEXT_VIOLE or 12 to 14 for a zero HP value. For example, -25 as HP gives 11, 2, 5. A
		// zero of any other kind but TEXT_VIOLE draws nothing.
		String str = Integer.toString(Math.abs(val));
		int l = 0;
		if(val!=0)
		{
			l+=(1+str.length());
		}
		else if(ex==TEXT_HP)
		{
			l+=3;
		}
		if(ex==TEXT_VIOLE)
		{
			l+=2;
		}
		if(l!=0)
		{
			byte[] ta =new byte[l];
			//符号位置 11 负数 10 正数
			l = 0;
			if(val!=0)
			{
				
				ta[l++] = (byte)(val<0?11:10);
				
				for(int i=0;i<str.length();i++)
				{
					ta[l++] = (byte)(str.charAt(i)-'0');
				}
			}
			if(ex==TEXT_VIOLE)
			{
				ta[l++] = 12;
				ta[l++] = 13;
			}
			else if(val==0&&ex==TEXT_HP)
			{
				ta[l++] = 12;
				ta[l++] = 13;
				ta[l++] = 14;
			}
			
			if(ta!=null)
			{
				int o =1;
				// Without rightward, glyphs are drawn from the last one leftwards, so the number ends
				// at x instead of starting there.
				if(!rightward)
				{
					o = -1;
				}
				
				for(int i=0;i<ta.length;i++)
				{
					img.DrawSprite(g,x,y,rightward?ta[i]:ta[ta.length-(i+1)]);
					x+=img.m_ClipWidth*o;
				}
			}
		}
	}
	
	
	/**
	 * Turns touches into the key codes the current handler reads. In CTRL_NOTE a touch only opens
	 * the menu when no target is being chosen.
	 */
	public void pointerPressed(int px,int py)
	{
		switch(m_ctrl)
		{
		case CTRL_NOTE:
			if(m_selfighter==null)
			{
				CInput.SetKey(16);
			}
			break;
		case CTRL_SKILL:
			TouchSkill(px,py);
			break;
		case CTRL_BAG:
			TouchBag(px,py);
			break;
		case CTRL_SHOP:
			TouchShop(px,py);
			break;
		case CTRL_MENU:
			TouchMenu(px,py);
			break;
		case CTRL_GETITEM:
			TouchGetItem(px,py);
			break;
		}
	}
	
	/**
	 * Touching the text or list area confirms with key 16. Other touches, such as on the scroll
	 * bar, go to the list.
	 */
	private void TouchGetItem(int px,int py)
	{
		short[] rect = CTool.m_checkRect;
		CTool.getCollideInfo(m_UIAnime,FRAME_GETITEM,UI_GETITEM_TEXT,rect);
		if(CTool.isInRect(px,py,rect))
		{
			CInput.SetKey(16);
		}
		else
		{
			CTool.getCollideInfo(m_UIAnime,FRAME_GETITEM,UI_GETITEM_LIST,rect);
			if(CTool.isInRect(px,py,rect))
			{
				CInput.SetKey(16);
			}
			else
			{
				m_getItemList.pointerPressed(px,py);
			}
		}
	}
	
	/**
	 * OK maps to key 16 and cancel to key 64; other touches go to the list.
	 */
	private void TouchSkill(int px,int py)
	{
		int temp = CTool.checkInRect(m_UIAnime,px,py,FRAME_SKILL_LIST,new byte[]{UI_SKILL_OK,UI_SKILL_CANCEL});
		if(temp!=-1)
		{
			CInput.SetKey(temp==UI_SKILL_OK?16:64);
		}
		else
		{
			m_skillList.pointerPressed(px,py);
		}
	}
	
	private void TouchBag(int px,int py)
	{
		int temp = CTool.checkInRect(m_UIAnime,px,py,FRAME_BAG_LIST,new byte[]{UI_BAG_OK,UI_BAG_CANCEL});
		if(temp==-1)
		{
			m_ItemView.pointerPressed(px,py);
		}
		else
		{
			CInput.SetKey(temp==UI_BAG_OK?16:64);
		}
	}
	
	/**
	 * In the quantity dialog the up and down buttons send keys 1 and 2, which ctrlShop reads as +1
	 * and -1.
	 */
	private void TouchShop(int px,int py)
	{
		if(m_shopByNum)
		{
			int temp = CTool.checkInRect(m_UIAnime,px,py,FRAME_SHOP_BUY_NUM,new byte[]{UI_SHOP_BUY_UP,UI_SHOP_BUY_DOWN,UI_SHOP_BUY_OK,UI_SHOP_BUY_CANCEL});
			switch(temp)
			{
			case UI_SHOP_BUY_UP:
				CInput.SetKey(1);
				break;
			case UI_SHOP_BUY_DOWN:
				CInput.SetKey(2);
				break;
			case UI_SHOP_BUY_OK:
				CInput.SetKey(16);
				break;
			case UI_SHOP_BUY_CANCEL:
				CInput.SetKey(64);
				break;
			}
		}
		else
		{
			int temp = CTool.checkInRect(m_UIAnime,px,py,FRAME_SHOP_LIST,new byte[]{UI_SHOP_OK,UI_SHOP_CANCEL});
			switch(temp)
			{
			case UI_SHOP_OK:
				CInput.SetKey(16);
				break;
			case UI_SHOP_CANCEL:
				CInput.SetKey(64);
				break;
			default:
				m_ShopView.pointerPressed(px,py);
				break;
			}
		}
	}
	
	/**
	 * ary holds 0 to 3, so checkInRect tests all four command boxes. A hit selects the command and
	 * confirms it, otherwise the kill button, offset by the menu's reference point, and then the
	 * OK/cancel boxes are tested.
	 */
	private void TouchMenu(int px,int py)
	{
		byte[] ary = new byte[FIGHT_NUM];
		ary[FIGHT_SHOP] = FIGHT_SHOP;
		ary[FIGHT_BAG] = FIGHT_BAG;
		ary[FIGHT_MAGIC] = FIGHT_MAGIC;
		int temp = CTool.checkInRect(m_MainMenu,px,py,FRAME_MAINMENU_MENU_BACK,ary);
		//能够点到的东西
		if(temp!=-1)
		{
			m_MainMenu.SetAnimation(temp+1);
			m_KillAnime.SetAnimation(0);
			CInput.SetKey(16);
		}
		else
		{
			short []rect = CTool.m_checkRect;
			CTool.getCollideInfo(m_KillAnime,0,0,rect,false);
			rect[0]+=m_MainMenu.getFrameRefrencePointX(FRAME_MAINMENU_MENU_BACK,0)+Info.UI_X;
			rect[1]+=m_MainMenu.getFrameRefrencePointY(FRAME_MAINMENU_MENU_BACK,0)+Info.UI_Y;
			
			if(CTool.isInRect(px,py,rect))
			{
				CInput.SetKey(16);
				m_KillAnime.SetAnimation(1);
				m_MainMenu.SetAnimation(0);
				
			}
			else
			{
				byte[] ary1 = new byte[COLLIDE_MAINMENU_NUM];
				
				ary1[COLLIDE_MAINMENU_CANCEL] = COLLIDE_MAINMENU_CANCEL;
				temp = CTool.checkInRect(m_MainMenu,px,py,FRAME_MAINMENU_OKCANCEL,ary1);
				switch(temp)
				{
				case COLLIDE_MAINMENU_OK:
					CInput.SetKey(32);
					break;
				case COLLIDE_MAINMENU_CANCEL:
					CInput.SetKey(64);
					break;
				}
				
			}
		}
	}
}
