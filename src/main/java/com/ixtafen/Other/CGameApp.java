/*
 * Runs a script-driven game shell that owns the active top-level screen (title, fight or scene,
 * chosen by cmdSetStage from m_UIList), a queue of script commands, and the global script state:
 * m_Mem integers, m_Tag bit switches, m_String strings, money and fetch. Each frame, Process
 * updates the message box, the menu UI, effects, shown images and animations. It then drains
 * m_CommandQueue through RunCommand, which hands each command to CallOperater by its token index.
 * Expressions inside commands are resolved by getExpressValue, which tokenizes on spaces, lets
 * ReplaceExpression swap in game values and passes the result to CTool.getMainExpression.
 * cmdSerialize writes and reads all of this state in one record layout, and a loading overlay
 * (showLoad, sloading) covers stage and scene changes. CreateResource must run first, because
 * nearly every other method dereferences the UI, message box and effect list it builds.
 */
package com.ixtafen.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Midlet;
import com.game.Engine.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Single game object whose fields are shared by the script interpreter, the stage switcher, the
 * save code and the input and paint paths below.
 */
public class CGameApp extends CMyFrameWork implements CScript{
	
	/**
	 * Stage ids index m_UIList and are stored in each CEffect's m_stage, so an effect is only
	 * updated and drawn while the stage that created it is current.
	 */
	public static final byte OTHER = 0;
	public static final byte FIGHT = 1;
	public static final byte SCENE = 2;
	public static final byte UICOUNT = 3;
	
	/**
	 * Filled once in CreateResource with the title, fight and scene objects at the OTHER, FIGHT
	 * and SCENE slots; cmdSetStage picks the current one from here.
	 */
	public CMyFrameWork []m_UIList;
	public CMyFrameWork m_CurUI;
	
	public S_CUI m_UI;
	public CText m_MsgBox;
	
	/**
	 * RunCommand sets this whenever a command actually reaches CallOperater; checkPlaceEvent
	 * clears it first so it can tell whether a region's script did anything.
	 */
	private boolean m_dothing;

	/**
	 * Both lists are created lazily by commands 116 and 126 and are null when nothing is shown;
	 * Process and paint skip them while null.
	 */
	public Vector m_showImgVec;
	public Vector m_showAnimeVec;
	
	/**
	 * Active party and reserve; saves write them in this order, each entry as its index followed
	 * by the character's own data.
	 */
	public Vector m_playerarray = new Vector();
	public Vector m_backplayerarray = new Vector();
	
	/**
	 * cmdEffect keeps this sorted by ascending m_index with one entry per id, so draweffect paints
	 * lower ids first and higher ids on top.
	 */
	public Vector m_effectVec;
	
	/**
	 * One evaluated switch value per nesting level; the entry at m_switchLevel-1 belongs to the
	 * innermost open switch.
	 */
	public CIntStack m_switchValue = new CIntStack(5);
	//条件分支是否成立
	public Vector m_switchSucceed = new Vector();
	
	//游戏变量
	public short[]m_FightShopInfo;	
	/**
	 * Sized by a four-token declaration handled in VarCallBackProgram and replaced wholesale when
	 * a save is loaded.
	 */
	public int []m_Mem;
	/**
	 * Bit array holding one bit per script switch; a declaration of n switches allocates (n+7)/8
	 * bytes, so 20 switches take 3 bytes.
	 */
	public byte []m_Tag;
	public String []m_String;
	public int m_Money;
	public int m_fetch;
	public int m_Result;
	public int m_Exp;
	
	/**
	 * Current switch nesting depth; lessenSwitchLevel clears both switch stacks when it falls back
	 * to zero.
	 */
	public byte m_switchLevel;

	/**
	 * Per-frame shake offsets drawn from CTool.getRandom(4) in Process while m_vibra is on, and
	 * applied in paint with g.translate.
	 */
	public byte m_transx,m_transy;
	public boolean m_vibra;
	
	/**
	 * Pending script commands, each a String array whose first token selects the operation through
	 * CTool.getIndex.
	 */
	public CQueue m_CommandQueue = new CQueue();	
	/**
	 * A positive value waits that many frames. A negative value waits until sprite index -value-1
	 * stops its animation, so command 18 with 0 stores -1 and waits on sprite 0.
	 */
	public short m_delaycount;
	/**
	 * Recomputed each frame as m_waitcount > 0; while true, Process does not run the command
	 * queue.
	 */
	public boolean m_waitaction;
	/**
	 * Set by triggerSprite once a sprite's action starts, which blocks further triggers; Process
	 * clears it just before draining the queue.
	 */
	public boolean m_waittrigger;
	
	/**
	 * Raised by commands 98 and 103; any positive value holds the command queue.
	 */
	public short m_waitcount;
	/**
	 * While positive, Process turns off CMySprite.m_cancontrol; m_Stoped records that it did, so
	 * the static flag changes only on the transitions to and from zero.
	 */
	public short m_StopCount;
	public boolean m_Stoped;
	public boolean m_ManualIng;
	
	/**
	 * m_lock stays true for the whole of cmdSetStage, so Process does not run the current UI while
	 * it is being swapped.
	 */
	public byte m_stage;
	public int m_nextstage;
	public boolean m_lock;
	
	/**
	 * Six key slots overwritten by command 11; a token of -2 leaves its slot unchanged.
	 */
	public byte []m_KeyEventID = {-1,-1,-1,-1,-1,-1};
	public boolean m_InitOK;
	public boolean m_enableMonster = true;
	public boolean m_enableMenu = true;
	
	public CSendMessage m_sendMsg;
	/**
	 * Save slot taken from the last load; a save requested with slot -1 writes back to this slot.
	 */
	public byte m_CurrentSaveID;
	
	/**
	 * Index of the loading tip chosen at random in loadingstart and drawn by sloading.
	 */
	private byte m_randstr;
	
	/**
	 * Set by command 120 and read by expressions as token 120; IconViewOperIntro uses it to pick
	 * which value to show in an item description.
	 */
	public byte m_UseProLevel;
	private boolean m_isLoad;
	
    /**
     * Music for the scene stage; cmdSetStage plays it on entering SCENE, and -1 stops all sound
     * instead.
     */
    public short m_curMusicIdx = -1;
	
	/**
	 * An index of -1 stops sound; any other index plays with the given loop count, and the callers
	 * in this class pass -1.
	 */
	public void playMusic(int index,int loop)
	{
		if(index != -1)
		{
    	 	Instance.m_instance.m_manager.m_sound.play(index,loop);
		}
		else
    		Instance.m_instance.m_manager.m_sound.stopSound();
	}
	
	/**
	 * Name-to-name tables of the animations and images that scripts loaded, kept so cmdAnimation
	 * and cmdImage can release them all at once.
	 */
	private Hashtable m_AnimeNameVec;
	private Hashtable m_ImageNameVec;
	
	/**
	 * Tears down the scene, message box, menu UI, script-loaded resources and effects, nulling
	 * each field. The cmdAnimation and cmdImage release passes must run before their tables are
	 * nulled, because the null-name form walks those tables.
	 */
	public void ReleaseResource() {
		Instance.m_instance.m_Scene.release();
		Instance.m_instance.m_Scene = null;
		
    	m_MsgBox.release();
    	m_MsgBox = null;
    	m_UI.release();
    	m_UI = null;
    	
    	Instance.m_instance.m_Fight = null;

    	cmdAnimation(null,false);
    	m_AnimeNameVec = null;
    	cmdImage(null,false);
    	m_ImageNameVec = null;
    	
    	CEffect ef;
    	for(int i = 0;i < m_effectVec.size();i++)
    	{
    		ef = (CEffect)m_effectVec.elementAt(i);
    		ef.Release();
    	}
    	m_effectVec = null;
	}

	/**
	 * Stops and resets sound and releases the message sender before the midlet exits.
	 */
	public void exit() {
		Instance.m_instance.m_manager.m_sound.stopSoundAndReset();
		m_sendMsg.release();
		Midlet.exit();
	}
	
	/**
	 * Reads /bin/cfg.par strictly in file order into CTool's static settings. Every read,
	 * including the discarded ones, must match the file layout, or every later field shifts.
	 * CTool.Init runs only after the file is closed.
	 */
	public void ReadIni()
	{
		CResource.loadImageIndex();
		
		CTool.OpenFile("/bin/cfg.par");
		// Discarded reads here and below keep the read position aligned with the layout without
		// storing the value.
		CTool.m_InfoDelay= CTool.ReadByte();
		CTool.ReadByte();
		CTool.ReadByte();
		CTool.m_fight_lose_idx = CTool.ReadByte();
		CTool.m_fight_kill_idx = CTool.ReadByte();
		CTool.m_money_msg_idx = CTool.ReadByte();
		CTool.m_MineAttackExpress = CTool.ReadByte();
		CTool.m_EnemyAttackExpress = CTool.ReadByte();
		CTool.ReadByte();
		CTool.ReadByte();
		
		CTool.m_titleEffectIdx = CTool.ReadByte();
		CTool.m_LevelCtrl = CTool.ReadByte();
		CTool.m_COMRADE_MISSIDX = CTool.ReadByte();
		CTool.m_ENEMY_MISSIDX = CTool.ReadByte();
		CTool.m_COMRADE_CRUELIDX = CTool.ReadByte();
		CTool.m_ENEMY_CRUELIDX = CTool.ReadByte();
		CTool.m_SpriteSpeed  = CTool.ReadByte();
		CTool.m_SpriteRange = CTool.ReadByte();
		CTool.m_SpriteHeight = CTool.ReadByte();
		
		CTool.m_FIGHT_X= CTool.readShort();
		CTool.m_FIGHT_Y= CTool.readShort();
		CTool.m_FIGHT_X_OFFSET= CTool.readShort();
		CTool.m_FIGHT_Y_OFFSET= CTool.readShort();		
		
		CTool.m_FIGHT_X2= CTool.readShort();
		CTool.m_FIGHT_Y2= CTool.readShort();
		CTool.m_FIGHT_X_OFFSET2= CTool.readShort();
		CTool.m_FIGHT_Y_OFFSET2= CTool.readShort();
		
		// Counts in this file are single bytes, followed by that many UTF strings.
		int length = CTool.ReadByte();
		CTool.m_ExpressList=new String[length];
		for(int i=0;i<length;i++){
			CTool.m_ExpressList[i]=CTool.readUTF();
		}
		
		CTool.m_COLOR_B=CTool.readInt();
		CTool.m_COLOR_C=CTool.readInt();
		CTool.m_shadowColor = CTool.readInt();
		CTool.readInt();
		CTool.readInt();
		
		// Exactly ten colour ints follow, with no count in the file.
		for (int i = 0;i < 10;i++)
		{	
			CTool.m_Color[i] = CTool.readInt();
		}
		CTool.m_MAXEQUIP= CTool.ReadByte();
		CTool.m_Equip_Name=new String[CTool.m_MAXEQUIP];
		for(int j=0;j<CTool.m_MAXEQUIP;j++){
			CTool.m_Equip_Name[j]=CTool.readUTF();
		}
		
		//跳过未使用的字段
		CTool.ReadByte();
		CTool.ReadByte();
		CTool.ReadByte();
		CTool.ReadByte();
		
		int langcount = CTool.ReadByte();
		if(langcount != 0)
		{	
			// A count of zero leaves m_Sp2ImageName as it was; otherwise each language row holds
			// its own byte count followed by that many shorts.
			CTool.m_Sp2ImageName = new short[langcount][];
			for(int j = 0;j < langcount;j++)
			{
				int c = CTool.ReadByte();
				CTool.m_Sp2ImageName[j] = new short[c];
				for(int i = 0;i < c;i++)
					CTool.m_Sp2ImageName[j][i] = CTool.readShort();
			}
		}
		
		int tipcount = CTool.ReadByte(); 
		CTool.m_TipString = new String[tipcount];
		for(int i = 0;i < tipcount;i++)
			CTool.m_TipString[i] = CTool.readUTF();
		
		tipcount = CTool.ReadByte();
		// Rows of exactly 8 bytes; LevelUp finds a row by matching its first byte against the
		// character's profession.
		CTool.m_plui = new byte[tipcount][8];
		for(int i = 0;i < tipcount;i++)
		{
			for(int j = 0;j < 8;j++)
				CTool.m_plui[i][j] = CTool.ReadByte();
		}

		tipcount = CTool.ReadByte();
		// Triples of shorts that LevelUp reads as level, item id and character index.
		CTool.m_levelupGetItem = new short[tipcount][3];
		for(int i = 0;i < tipcount;i++)
		{
			for(int j = 0;j < 3;j++)
				CTool.m_levelupGetItem[i][j] = CTool.readShort();
		}
		
		tipcount = CTool.ReadByte();
		CTool.m_TextInfo = new String[tipcount];
		for(int i = 0;i < tipcount;i++)
			CTool.m_TextInfo[i] = CTool.readUTF();
		
		//每组特效数据6个
		tipcount = CTool.ReadByte() * 6;
		// The count is in groups of six shorts, stored flattened, so 4 groups read 24 shorts.
		CTool.m_effectEx = new short[tipcount];
		for(int i = 0;i < tipcount;i++)
		{
			CTool.m_effectEx[i] = CTool.readShort();
		}
		CTool.CloseFile();
		
		CTool.Init();
	}
	
	/**
	 * Command 40; it selects the OTHER stage, which CreateResource fills with the title screen.
	 */
	public void cmdInitialize(){cmdSetStage(OTHER);}	
	
	public void cmdEnterUI(String []cmd)
	{
		// cmd[1] must be 0, 1 or 2, picking UI state 6, 13 or 36 from the inline table; any other
		// value throws, and RunCommand swallows the exception and moves on.
		byte type = (byte)Integer.parseInt(cmd[1]);
		m_UI.setUIState(new byte[]{6,13,36}[type]);
		m_UI.start();
	}
	
	/**
	 * Opens shop UI state 11. Tokens before one ending in "|" are item ids forming the goods list;
	 * after it come triples of list position, switch bit and a third value. Goods whose switch bit
	 * is clear are removed from the list, and kept triples have their position replaced by the
	 * item's m_Index.
	 */
	public void cmdEnterShop(String []cmd)
	{
		m_UI.setUIState(11);
		m_UI.start();
		Vector vec = new Vector();
		int i = 1;
		m_UI.m_shopInfo = new Vector();
		// The token ending in "|" only separates the two parts: it is skipped and never parsed as
		// an item.
		for(;i < cmd.length;i++)
		{
			if(cmd[i].endsWith("|"))
			{
				i++;
				break;
			}
			vec.addElement(CResource.getItem(Integer.parseInt(cmd[i])));
		}
		// Tokens after the separator are read three at a time, so a trailing partial group throws
		// ArrayIndexOutOfBounds.
		for(;i < cmd.length;i+=3)
		{
			short pos = (short)Integer.parseInt(cmd[i+0]);
			short exp = (short)Integer.parseInt(cmd[i+1]);
			short once = (short)Integer.parseInt(cmd[i+2]);
			m_UI.m_shopInfo.addElement(new short[]{pos,exp,once});
		}
		//按位置从大到小排序
		int size = m_UI.m_shopInfo.size();
        if(size > 1)
		{
        	short[] sj;
        	short[] sk;
  	   		// Sorts the triples by position, largest first, so the removals below delete higher
  	   		// indexes before lower ones. With goods A,B,C and positions 0 and 2 both hidden,
  	   		// removing 2 and then 0 leaves B; removing 0 first would shift C to index 1 and make
  	   		// index 2 out of range.
  	   		for(int k = 0;k < size-1;k++)
  	   		{
  	   			for(int j = k;j < size;j++)
  	   			{
					sj = (short[])m_UI.m_shopInfo.elementAt(k);
					sk = (short[])m_UI.m_shopInfo.elementAt(j);
					if(sj[0] < sk[0])
					{
						m_UI.m_shopInfo.setElementAt(sk,k);
						m_UI.m_shopInfo.setElementAt(sj,j);
					}
	   	    	}	
        	}
		}
		
        if(size > 0)
        {
			// Kept entries have their position replaced by the item's m_Index, after which that
			// field no longer indexes vec.
			for(i = 0;i < size;i++)
			{
				short[]placeGoods = (short[])m_UI.m_shopInfo.elementAt(i);
				if(CTool.ByPosGetBit(m_Tag,placeGoods[1]) == true)
					placeGoods[0] = (short)((CItem)vec.elementAt(placeGoods[0])).m_Index;
			}
			// Removes the hidden goods and their triples; i advances only when an entry stays,
			// because a removal shifts the next entry into slot i.
			for(i = 0;i < m_UI.m_shopInfo.size();)
			{
				short[]placeGoods = (short[])m_UI.m_shopInfo.elementAt(i);
				if(CTool.ByPosGetBit(m_Tag,placeGoods[1]) == false)
				{
					vec.removeElementAt(placeGoods[0]);
					m_UI.m_shopInfo.removeElementAt(i);
				}	
				else
					i++;
			}
        }
        // A null m_shopInfo means no switch-gated goods remain.
        if(m_UI.m_shopInfo.size() < 1)m_UI.m_shopInfo = null;
        m_UI.m_ShopView.setObject(vec);
	}
	
	/**
	 * Opens UI state 34 with the switch tag from cmd[1]. If the UI already reports control right
	 * after start, the item list is not built. Otherwise it lists goods of kind 1 whose m_Apply[1]
	 * is 4, sorted by CTool.sortItem.
	 */
	public void cmdEnterUsePro(String []cmd)
	{
		m_UI.m_IsUseProSucceedTag = (short)Integer.parseInt(cmd[1]);
	
		m_UI.setUIState(34);
		m_UI.start();

		if(m_UI.canControl())return;
		Vector vec = new Vector();
		CResource.getGoodsVector(new short[]{1},vec);

		// i advances only when an item is kept, since a removal shifts the next item into slot i.
		for(int i = 0;i < vec.size();)
		{
			CItem item = (CItem)vec.elementAt(i);
			if(item.m_Apply[1] != 4)
				vec.removeElementAt(i);
			else
				i++;
		}
		CTool.sortItem(vec);
		m_UI.m_UseProView.setObject(vec);
	}
	
    /**
     * Percent counter for the loading overlay, raised by 3 on each painted frame; Process ends the
     * overlay once it passes 100.
     */
    private byte m_CurProcess;
    private CAnimation m_loadAnime;
    private Image m_loadingImg;
    private CEffect m_loadingEffect;
    private CAnimation m_LightPoint;
    private boolean m_LoadIng;
    /**
     * Set last in loadingstart, so sloading draws nothing until the overlay's image, animations,
     * effect and tip layout all exist.
     */
    private boolean m_LoadOver;
    
    
    /**
     * Horizontal offset of each wrapped tip line, centring the line inside the tip box.
     */
    private short[]m_TipPos;
	
    /**
     * Draws one overlay frame and advances progress; it returns false before loadingstart has
     * finished. The tip, percentage text and progress bar are placed in the boxes that
     * CTool.getCollideInfo reports for the loading animation's collide slots 0, 1 and 2.
     */
    private boolean sloading(Graphics g)
    {
    	if(!m_LoadOver)return false;
    	
    	// At 3 per frame the counter first exceeds 100 on the 34th frame, reaching 102; the
    	// displayed value is clamped to 100.
    	m_CurProcess += 3;
    	int temp = m_CurProcess;
    	if(m_CurProcess > 100)temp = 100;
		
		int w;
		g.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		g.setColor(0);
		g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		CTool.drawRectEx(g, m_loadAnime, 0, 3);

		//描绘提示字符
		short[]rect = CTool.m_rect;
		CTool.getCollideInfo(m_loadAnime,0, 0, rect);
		CTool.drawString(g, CTool.m_TipString[m_randstr], rect[0], rect[1], rect[2], rect[3], m_TipPos);

		//描绘进度数字
		CTool.getCollideInfo(m_loadAnime,0, 1, rect);
		g.setClip(rect[0], rect[1], rect[2], rect[3]);
		String str = temp + "%";
		CTool.drawString(g, str,rect[0] + (rect[2] - CTool.getStringWidth(str) >> 1),rect[1]);
		
		//描绘进度条
		CTool.getCollideInfo(m_loadAnime,0, 2, rect);
		// w is half of the bar image width beyond 100 pixels, so the fill can grow by exactly temp
		// pixels. An image 140 wide gives w = 20, and at 50% the first clip spans 70 pixels and
		// the light point sits at rect[0] + 70.
		w = (m_loadingImg.getWidth() - 100)>>1;
		g.setClip(rect[0],rect[1], w + temp, rect[3]);
		g.drawImage(m_loadingImg,rect[0],rect[1],18);
		
		g.setClip(rect[0]+w+temp,rect[1], w, rect[3]);
		g.drawImage(m_loadingImg,rect[0]+(w<<1)+temp,rect[1],20);
		
		g.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		m_LightPoint.Render(g, rect[0] + w + temp, rect[1] + (rect[3] >> 1));
		m_LightPoint.Update(true);
		m_loadingEffect.Render(g);
		m_loadingEffect.updata();
		
		// Capping at 105 keeps the byte counter far from its 127 limit while the overlay stays up,
		// so it cannot wrap negative and fall back under 100.
		if(m_CurProcess > 105) m_CurProcess = 105 ;
		return true;
    }
    
    /**
     * Returns whether the overlay was drawn this frame: false when no load is showing or its
     * resources are not ready yet.
     */
    public boolean loading(Graphics g) {
    	return m_isLoad?sloading(g):false;
    }
    
    /**
     * Switches the overlay on or off, building or freeing its resources and telling the manager;
     * loadingstart and loadingend each ignore repeated calls.
     */
    private void showLoad(boolean bShow){
    	m_isLoad=bShow;
    	if (bShow) {
    		loadingstart();
		}else {
			loadingend();
		}
    	Instance.m_instance.m_manager.showLoading(bShow);
    }
    
	/**
	 * Shows the overlay only when both the old and the new stage are not OTHER and the change is
	 * not fight to scene; scene to fight shows it, and title to scene does not. It then starts the
	 * stage's music, releases and deactivates the old UI, and creates and activates the new one.
	 */
	public void cmdSetStage(int stage)
	{
		m_lock = true;
		try{
			m_nextstage = stage;
			if(!(m_stage == FIGHT && m_nextstage == SCENE) &&
					m_nextstage != OTHER && m_stage != OTHER)
				showLoad(true);	
			
			byte tag = 0;
			// The tag is the virtual-key layout: 3 for the scene and 7 for fight and title. Any
			// other stage leaves 0, and the keys are then not made visible.
			switch(m_nextstage)
			{
			case SCENE:
				playMusic(m_curMusicIdx,-1);
				tag = 3;
				break;
			case FIGHT:
			    playMusic(1,-1);
				tag = 7;
				break;
			case OTHER:
			    if(!CTitle.m_choiceSound)
			    	playMusic(0,-1);
				tag = 7;
				break;
			}
			m_virKey.setShowState(tag);
			if(tag != 0)
				m_virKey.setVisible(true);
			// m_stage is -1 only on the first switch after CreateResource, when there is no
			// previous UI to release.
			if(m_stage != -1 && m_CurUI != null)
			{
				m_CurUI.ReleaseResource();
				m_CurUI.onActive(false);
			}		
			m_stage = (byte)stage;
			m_CurUI = m_UIList[stage];
			
			if(m_CurUI != null)
			{
				m_CurUI.CreateResource();
				m_CurUI.onActive(true);
			}

		}catch(Exception e){
		}finally{
			CInput.Clear();
			m_lock = false;
		}
	}

	private void loadingstart()
    {
		if(!m_LoadIng)
		{
			m_LoadIng = true;
			m_CurProcess = 0;
			m_LoadOver = false;
			m_loadingImg = CResource.appendImage("system/25");
			m_loadAnime = new CAnimation();m_loadAnime.CreateAnime("905");
			m_LightPoint = new CAnimation();m_LightPoint.CreateAnime("18");
			m_loadingEffect = new CEffect((byte)-1,0,m_loadAnime.getCollidesType(0,0),true,false,0,0);
			
			m_randstr = (byte)CTool.getRandom(CTool.m_TipString.length);
			String str = CTool.m_TipString[m_randstr];
			
			short[]rect = CTool.m_rect;
			CTool.getCollideInfo(m_loadAnime,0, 0, rect);
			CIntStack stack = CTool.calculateWidth(str, rect[2]);
			m_TipPos = new short[stack.size()];
			for(int i = 0;i < m_TipPos.length;i++)
			{
				m_TipPos[i] = (short)(rect[2] - stack.at(i) >> 1);
			}
			m_LoadOver = true;
		}	
    }
    /**
     * Frees only what exists and clears m_LoadIng, so a later loadingstart rebuilds everything.
     */
    private void loadingend()
    {
    	if(m_LoadIng)
    	{
    		m_LoadIng = false;
    		if(m_loadingImg != null)
    		{
    			CResource.removeImage("system/25");
    			m_loadingImg = null;
    		}
    		if(m_loadAnime != null)
    		{
    			m_loadAnime.Release();
    			m_loadAnime = null;
    		}
    		if(m_loadingEffect != null)
    		{
    			m_loadingEffect.Release();
    			m_loadingEffect = null;
    		}
    		if(m_LightPoint != null)
    		{
    			m_LightPoint.Release();
    			m_LightPoint = null;
    		}
    		m_TipPos = null;
    	}
    }
    
    /**
     * Created in CreateResource; cmdSetStage, Process and command 125 change its layout and
     * visibility, and the key and pointer handlers feed it input.
     */
    CVirtualKey	m_virKey;//虚拟按钮
    public void ShowLoadingCreateResource()
    {
    }    
    
	/**
	 * Runs its body only once, guarded by m_InitOK. It loads the event, item, property and task
	 * tables, creates the UI and message box, registers the named sprite controls that command 32
	 * looks up, builds the three stage objects and queues the startup commands.
	 */
	public void CreateResource()
	{
		if(!m_InitOK)
		{	
			m_InitOK = true;
			// -1 tells cmdSetStage that no stage is current yet.
			m_stage = -1;
			
			CResource.m_goodstable.clear();
			CResource.loadEventTable();
			CResource.loadItem();
			CResource.loadProperty();
			CResource.LoadTask();

			m_UI = new S_CUI(this);
			m_MsgBox = new CText(this);
			
			m_effectVec = new Vector();
			
			m_playerarray = new Vector();
			
	    	m_AnimeNameVec = new Hashtable();
	    	m_ImageNameVec = new Hashtable();
	    	m_sendMsg = CSendMessage.getInstance();
	    	{
				CResource.appendControl("still",new Control(Instance.m_instance));
				CResource.appendControl("manual",new C_Manual(Instance.m_instance));
				CResource.appendControl("auto",new C_Auto(Instance.m_instance));
				CResource.appendControl("serial",new C_Serial(Instance.m_instance));         //脚本指令型控制
				Instance.m_instance.m_Fight = new S_Fight();
				Instance.m_instance.m_Scene = new CSceneManager();
				Instance.m_instance.m_Title = new CTitle();
				CResource.appendControl("chase",new C_Chase(Instance.m_instance));
	    	}
	    	
	    	// The stage objects are given the shared manager after construction, before any of
	    	// them is activated.
	    	Instance.m_instance.m_Fight.m_Manager = Instance.m_instance.m_manager;
	    	Instance.m_instance.m_Scene.m_Manager = Instance.m_instance.m_manager;
	    	Instance.m_instance.m_Title.m_Manager = Instance.m_instance.m_manager;
	    	
			m_UIList = new CMyFrameWork[UICOUNT];
			m_UIList[OTHER] = Instance.m_instance.m_Title;
			m_UIList[FIGHT] = Instance.m_instance.m_Fight;
			m_UIList[SCENE] = Instance.m_instance.m_Scene;
			
			// The first queued command initializes the stage to OTHER; the second is a `9 effect
			// command using the configured title effect index.
			m_CommandQueue.push(new String[]{"`40"});//初始化
			m_CommandQueue.push(new String[] {
				"`9","50",Integer.toString(CTool.m_titleEffectIdx),"1"
			});
			CResource.appendSp2Anime("6");
			CResource.appendImage("sprite/6",true);

			m_virKey = new CVirtualKey();
		}
	}
	
	/**
	 * Sets the value when absolute is true, otherwise adds to it, then clamps to 0..MAX_GOLD; 100
	 * plus -250 becomes -150 and is clamped to 0. AddFetch follows the same rule with MAX_FETCH.
	 */
	public void AddMoney(int moneynum, boolean absolute)
	{
		if(absolute)m_Money = moneynum;
		else m_Money += moneynum;
		if(m_Money < 0) m_Money = 0;
		if(m_Money > MAX_GOLD) m_Money = MAX_GOLD;
	}
	
	public void AddFetch(int fetch, boolean absolute)
	{
		if(absolute)m_fetch = fetch;
		else m_fetch += fetch;
		if(m_fetch < 0) m_fetch = 0;
		if(m_fetch > MAX_FETCH) m_fetch = MAX_FETCH;
	}
	
	/**
	 * When payonce is set and the message's bit is already recorded, it sets m_Result to 1 and
	 * returns true so the script keeps running. Otherwise it sends the message and returns false,
	 * which stops RunCommand for this frame.
	 */
	public boolean cmdSendMsg(int message,boolean payonce)
	{
		boolean waitmsg = false;
		if(payonce && m_sendMsg.GetMessageBoolean(message))
		{
			m_Result = 1;
			waitmsg = true;
		}
		else 
		{
			m_sendMsg.SendMessage(message,payonce);
		}	
		return waitmsg;
	}
	
	/**
	 * Saves or loads the whole game in one layout: a used flag and a date, the script variables,
	 * switches and strings, the scene and player, then events, goods and tasks, money and fetch,
	 * and the two party lists. The load branch must read every field in exactly the order the save
	 * branch writes it.
	 */
	public boolean cmdSerialize(int recordId,boolean IsStoring)
	{
		if(IsStoring == true)
		{
			String msg;
			// Saving is allowed only while the scene's m_CanSave is 1; otherwise the
			// unable-to-save text is shown.
			if(Instance.m_instance.m_Scene.m_CanSave == 1)
			{
				if (recordId==-1){
					recordId=m_CurrentSaveID;
				}
				DataOutputStream dos = null;
				byte[] GameInfo = null;
				ByteArrayOutputStream baos = new ByteArrayOutputStream(); 	//创建字节数组流
				dos = new DataOutputStream(baos);
				RecordStore Record = null;
			    try{
					//存储选择界面使用
			    	dos.writeByte(1);
					dos.writeUTF(CTool.getDateString(System.currentTimeMillis()));
					
					//game_state
					dos.writeShort(m_Mem.length);                            //全局变量
					for(int i = 0;i < m_Mem.length;i++)
						dos.writeInt(m_Mem[i]);
					
					dos.writeShort(m_Tag.length);                            //全局开关
					for(int i = 0;i < m_Tag.length;i++)
						dos.writeByte(m_Tag[i]);
					
					dos.writeShort(m_String.length);                         //全局字符串
					for(int i = 0;i < m_String.length;i++)
						dos.writeUTF(m_String[i]);
					
					//scene_info
					dos.writeShort(Instance.m_instance.m_Scene.m_SceneIndex);        //地图的ID
					CMySprite player = Instance.m_instance.m_Scene.m_Player;
					dos.writeUTF(player.m_animation.m_AnimeName);                  //角色动画
					dos.writeShort(player.m_cx);                                   //角色位置
					dos.writeShort(player.m_cy);
					dos.writeByte(player.m_turn);
					dos.writeByte(player.m_spriteheight);
					dos.writeByte(player.m_cspeed);
					dos.writeByte(player.m_bFly?1:0);
					dos.writeByte(player.m_state);
					
					CResource.saveEvent(dos);                      //事件信息
					CResource.saveGoods(dos);                        //物品信息
					CResource.saveTask(dos);                      //任务表
		
					//character_info
					dos.writeInt(m_Money);
					dos.writeInt(m_fetch);

					dos.writeByte(m_playerarray.size());		     //在线人数
					for(int i = 0;i < m_playerarray.size();i++) 	 //保存在线人物
					{
						Character c = (Character)m_playerarray.elementAt(i);
						dos.writeShort(c.m_pIndex);
						c.save(dos);
					}
					
					dos.writeByte(m_backplayerarray.size());		 //离线人数
					for(int i = 0;i < m_backplayerarray.size();i++)  //保存离线人物
					{
						Character c = (Character)m_backplayerarray.elementAt(i);
						dos.writeShort(c.m_pIndex);
						c.save(dos);
					}
					//保存状态
					GameInfo = baos.toByteArray();		//获取存档信息
					dos.close();             //关闭流
					baos.close();                                    //关闭字节数组流
					
					//保存存档信息并设定存档位号 
					Record = RecordStore.openRecordStore("rpg2_v2_record",true);
					// Record ids start at 1, so slot n is stored as record n+1.
					recordId++;
					// Once the store holds MAX_RECORD_NUM records, the slot is overwritten in
					// place. Otherwise records are added in order, the chosen slot gets the data
					// and the others get a single zero byte, which reads as an empty slot.
					if(Record.getNumRecords() >= MAX_RECORD_NUM)                     //已存在三个或以上存档  
					{	
						Record.setRecord(recordId,GameInfo,0,GameInfo.length);           //覆盖存档
					}
					else                                                //已存在三个以下存档
					{
						for(int i = 1;i <= MAX_RECORD_NUM;i++)
			            {
							if(i == recordId)
								Record.addRecord(GameInfo,0,GameInfo.length);           //写入存档
							else
								Record.addRecord(new byte[1],0,1);
			            }	
					}
			        Record.closeRecordStore();
			        msg = CTool.m_TextInfo[TEXT_SAVE_OVER];
			    } catch(Exception e){
			    	// A failed save says so, and the store is closed.
			    	msg = CTool.m_TextInfo[TEXT_UNABLE_SAVE];
			    	if(Record != null)
			    		Record.closeRecordStore();
			    }
			}else {
				msg = CTool.m_TextInfo[TEXT_UNABLE_SAVE];
			}
			cmdText(-1,msg,null,true,0);
		}else {
			DataInputStream dis = null;
			ByteArrayInputStream bais = null;
			RecordStore Record = null;
			byte[] GameInfo = null;
			short sceneId;
			String animeName;
			int roleX;
			int roleY;
			byte dir;
			// The overlay is turned on before reading; Process turns it off once the progress
			// counter passes 100, including when this branch returns false early.
			showLoad(true);
			m_CurrentSaveID = (byte)recordId;
			try{
		        Record = RecordStore.openRecordStore("rpg2_v2_record",false);
			    GameInfo = Record.getRecord(m_CurrentSaveID+1);          //读档
		        Record.closeRecordStore();
		        bais = new ByteArrayInputStream(GameInfo);
		        dis = new DataInputStream(bais);
				// An empty slot returns false before any state is touched.
				if(dis.readByte() == 0)return false;
		        dis.readUTF();
				
		        //游戏数据
				m_Mem = new int[dis.readShort()];
				for(int i = 0;i < m_Mem.length;i++)
					m_Mem[i] = dis.readInt();
				
				m_Tag = new byte[dis.readShort()];
				for(int i = 0;i < m_Tag.length;i++)
					m_Tag[i] = dis.readByte();
				
				m_String = new String[dis.readShort()];
				for(int i = 0;i < m_String.length;i++)
					m_String[i] = dis.readUTF();

				// 读取地图信息
				sceneId = dis.readShort();
				animeName = dis.readUTF();
				roleX = dis.readShort();
				roleY = dis.readShort();
				dir = dis.readByte();
				
				byte height = dis.readByte();
				
				// The player is rebuilt from the saved animation name and height before its speed,
				// flying flag and state are applied; the position and facing are held until
				// cmdLoadScene.
				Instance.m_instance.m_Scene.createPlayer(animeName,height);
				Instance.m_instance.m_Scene.m_Player.m_cspeed = dis.readByte();
				Instance.m_instance.m_Scene.m_Player.fly(dis.readByte() == 1);
				Instance.m_instance.m_Scene.m_Player.setState(dis.readByte());
				
				CResource.loadEvent(dis);                    //事件
				CResource.loadGoods(dis);                       //道具
				CResource.readTask(dis);                     //任务表
		
				int size;
				//人物数据
				m_Money = dis.readInt();   
				m_fetch = dis.readInt();
			    
				size = dis.readByte();
				m_playerarray.removeAllElements();
				for(int i = 0;i < size;i++)
				{
					int pidx = dis.readShort();
					Character c = new Character(pidx,false);
					c.load(dis);
					m_playerarray.addElement(c);
				}
				
				size = dis.readByte();
				m_backplayerarray.removeAllElements();
				for(int i = 0;i < size;i++)
				{
					int pidx = dis.readShort();
					Character c = new Character(pidx,false);
					c.load(dis);
					m_backplayerarray.addElement(c);
				}
				dis.close();             //关闭流
				bais.close();
			} catch(Exception e){
				return false;
			}
			// After the data is read, the scene is loaded at the saved position, event 1 is queued
			// ahead of other commands and the scene stage is entered.
			cmdLoadScene(sceneId,roleX,roleY,dir);
			TriggerEvent(1);
			cmdSetStage(SCENE);
		}
		return true;
	}
	
	/**
	 * The message sender gets each key first and can consume it; otherwise the virtual keys mirror
	 * CInput's state and the current stage handles the key.
	 */
	public void keyPressed(int keyCode){
		if(m_sendMsg.keyPressed(keyCode))
			return;
		m_virKey.setKeyVal(CInput.getKeyState());
		if(m_CurUI != null)
			m_CurUI.keyPressed(keyCode);
	}
	
	public void keyReleased(int code){
		m_virKey.setKeyVal(CInput.getKeyState());
	}
		
	/**
	 * Pops and runs commands until the queue is empty or a command returns false, which leaves the
	 * rest for a later frame. Unknown tokens are dropped; skip-if (47) and switch (49) are handled
	 * here, not in CallOperater. An exception counts as success, so the loop continues.
	 */
	public void RunCommand()
	{
		if(m_CommandQueue == null)
			return;
		while(m_CommandQueue.size() >= 1)
		{
			String []command = (String[])m_CommandQueue.pop();	
			int OperaIndex = CTool.getIndex(command[0]);
			if(OperaIndex == -1)continue;
			
			if(OperaIndex == 47) 
			{
				IsSkipIf(command);
				continue;
			}
			if(OperaIndex == 49) 
			{
				IsSwitch(command);
				continue;
			}	
			m_dothing = true;			
			boolean temp = true;
			try{
					temp = CallOperater(OperaIndex,command);
			}catch(Exception e){
			}
			if(temp == true)continue;
			else
				break;
		}
	}
	
	/**
	 * Accepts either one command as a String array, wrapped in the shared one-slot m_transform, or
	 * an array of commands. With insert set and commands already queued, it pops every queued
	 * command aside, pushes the new ones, then pushes the saved ones back, so with pop taking from
	 * the head the new commands run first. Returns false for null or empty input.
	 */
	public boolean AddCommand(Object[] command,boolean insert)
	{
		if(command == null || command.length < 1)return false;

		Object[] backup = null;
		int i = 0;
		if(command instanceof String[])
		{
			m_transform[0] = command;
			command = m_transform;
		}
		
		if(insert && m_CommandQueue.size() > 0)
		{
			backup = new Object[m_CommandQueue.size()];
			for(i = 0;i < backup.length;i++)
			{
				backup[i] = m_CommandQueue.pop();
			}	
		}
		for(i = 0;i < command.length;i++)
		{
			final String []cmd = (String[])command[i];
			final int index = CTool.getIndex(cmd[0]);
			// Outside the OTHER stage, commands 6 (enter map) and 70 (enter fight) are preceded by
			// a `9 effect command, with different parameters for each.
			if(m_stage != OTHER && (index == 6 || index == 70))
			{
				final String []fightcmd;
				if(index == 6)
					fightcmd = new String[]{"`9","50","0","1","1"};
                else
    				fightcmd = new String[]{"`9","50","8","1","1","0","16777215"};
    			m_CommandQueue.push(fightcmd);
			}
			m_CommandQueue.push(cmd);
		}
		if(backup != null)
		{
			for(i = 0;i < backup.length;i++)
			{
				m_CommandQueue.push(backup[i]);
			}	
		}

		return true;
	}
	
	/**
	 * Opens one switch level: the evaluated value goes on m_switchValue, and a 0 in
	 * m_switchSucceed marks that no branch has matched yet.
	 */
	private void IsSwitch(String[] command)
	{
		int val = getExpressValue(command[1]);
		m_switchValue.push(val);
		
		m_switchSucceed.addElement(new Integer(0));
		m_switchLevel++;
	}

	/**
	 * When the expression is 0, it pops commands up to the matching 48 marker, counting nested
	 * 47s. For "47 0, 47, 48, 48" the count goes 1, 2, 1, 0 and stops at the last marker. A
	 * non-zero value pops nothing, so the block runs.
	 */
	private void IsSkipIf(String []command)
	{			
		int count = 1;
		int val = getExpressValue(command[1]);
		if(val == 0)
		{
			do{
				command = (String[])m_CommandQueue.pop();
				if(command == null)return;
				if(CTool.getIndex(command[0]) == 47)
					count++;
				else if(CTool.getIndex(command[0]) == 48)
					count--;	
			}while(count != 0);
		}
	}
	
	/**
	 * eventId的负数为地图事件
	 */
	public void TriggerEvent(int eventId){
		// A negative id selects map event -id from the scene, and other ids a global event. Its
		// commands are inserted ahead of the queue.
		AddCommand(eventId < 0?Instance.m_instance.m_Scene.getEvent(-eventId).TriggerEvent():CResource.getEvent(eventId).TriggerEvent(),true);
	}
	
	/**
	 * Releases and removes any effect with the same id, adds the new one for the current stage,
	 * then re-sorts the list by ascending m_index so drawing order follows id. Returns the new
	 * effect so callers such as command 100 can adjust it.
	 */
	public CEffect cmdEffect(int id,int index,boolean cover,boolean stop,int color1,int color2)
	{
		for(int i = 0;i < m_effectVec.size();i++)
		{
			CEffect effect = (CEffect)m_effectVec.elementAt(i);
			if(effect.m_index == id)
			{
				effect.Release();
				m_effectVec.removeElementAt(i);
				break;
			}
		}
		
		final CEffect ef = new CEffect(m_stage,id,index,cover,stop,color1,color2);
		m_effectVec.addElement(ef);
		if(m_effectVec.size() > 0)
		{
			for(int i = 0;i < m_effectVec.size() -1;i++)
			{
				for(int j = i;j < m_effectVec.size();j++)
				{
					CEffect effect = (CEffect)m_effectVec.elementAt(i);
					CEffect effect2 = (CEffect)m_effectVec.elementAt(j);
					if(effect.m_index > effect2.m_index)
					{
						m_effectVec.setElementAt(effect2,i);
						m_effectVec.setElementAt(effect,j);
					}	
				}	
			}
		}
		return ef;
	}
	
	/**
	 * Closes the innermost switch level; at zero it clears both stacks outright, otherwise it
	 * drops just the top entry of each.
	 */
	private void lessenSwitchLevel(){
		m_switchLevel--;
		if(m_switchLevel == 0)
		{
			m_switchSucceed.removeAllElements();
			m_switchValue.clear();
		}
		else
		{
			m_switchValue.remove(m_switchValue.size()-1);
			m_switchSucceed.removeElementAt(m_switchSucceed.size()-1);				
		}
	}
	
	/**
	 * Runs one command by its token index. A return of true lets RunCommand go straight on to the
	 * next command. Cases that end with break, and the default, return false, which holds the rest
	 * of the queue until a later frame, for example while text or a shop is showing.
	 */
	public boolean CallOperater(int Index,String[] cmd)
    { 
    	switch (Index)
    	{
    		case 0://提示信息
    			cmdText(Integer.parseInt(cmd[1]),cmd[2],null,false,0);
    			break;
    		case 1://命令头
    			VarCallBackProgram(cmd[1]);
	    		return true;
    		case 3://进入新的活动精灵
    		{
    			byte index = (byte)Integer.parseInt(cmd[1]);
    			int x 		 = getExpressValue(cmd[2]);
    			int y 		 = getExpressValue(cmd[3]);
    			byte type  = (byte)Integer.parseInt(cmd[4]);
    			String name = cmd[5];
    			byte turn = (byte)getExpressValue(cmd[6]);
    			byte state = (byte)Integer.parseInt(cmd[7]);
    			String AniName = cmd[8];
    			String control = cmd[9];
    			byte speed = CTool.m_SpriteSpeed;
    			// Speed and range are optional trailing tokens that fall back to the configured
    			// sprite defaults.
    			if(cmd.length > 10)
    				speed = (byte)Integer.parseInt(cmd[10]);
    			byte range = CTool.m_SpriteRange;
    			if(cmd.length > 11)
    				range = (byte)Integer.parseInt(cmd[11]);
    			Instance.m_instance.m_Scene.cmdAddSprite(index,type,name,state,speed,AniName,control,range,turn,0,x,y);
	    		return true;
    		}
    		case 4://紧急停止
    			// Drops all pending commands and every open switch level; with argument 1, a `103
    			// command is queued first.
    			m_CommandQueue.clear();
    			if(cmd.length > 1 && Integer.parseInt(cmd[1]) == 1)
    				AddCommand(new String[]{"`103"},false);
    			m_switchLevel = 0;
    		    m_switchValue.clear();
    		    m_switchSucceed.removeAllElements();
	    		return true;
    		case 5://不描绘地图
    		{
    			boolean showscene;
    			// With no argument the scene is shown. An argument of 1 shows it and queues an
    			// effect command. An argument of 0 without a third token inserts "`5 0 0" and then
    			// an effect command; since each insert goes ahead of the queue, the effect runs
    			// first and the re-queued command then hides the scene.
    			if(cmd.length < 2)
    				showscene = true;
    			else
    			{
    				boolean val2 = (Integer.parseInt(cmd[1]) == 1)?true:false;

		    		if(val2 == false)
		    		{
		    			if(cmd.length < 3)
		    			{
		    				Instance.m_instance.m_GameApp.AddCommand(new String[]{"`5","0","0"},true);
		    				Instance.m_instance.m_GameApp.AddCommand(new String[]{"`9","9","0","1","1"},true);
		    				return true;
		    			}
		    		}
		    		showscene = val2;
    			}
    			if(showscene)
    				Instance.m_instance.m_GameApp.AddCommand(new String[]{"`9","9","1","1","1"},true);
	    		Instance.m_instance.m_Scene.m_ShowScene = showscene;
	    		return true;
    		}
    		case 6://进入地图
    			cmdLoadScene(getExpressValue(cmd[1]),getExpressValue(cmd[2]),getExpressValue(cmd[3]),getExpressValue(cmd[4]));
	    		return true;

    		case 7://触发事件
		    	TriggerEvent(Integer.parseInt(cmd[1]));
	    		return true;
    		case 8://移入后备队伍
    		{
	    		boolean tag;
	    		// With no argument every active member is added to the reserve; with an index,
	    		// only the first matching member is added.
	    		if(cmd.length == 1)tag = true;
	    		else tag = false;
	    		int spriteindex ;
	    		if(cmd.length > 1)
	    			spriteindex = Integer.parseInt(cmd[1]);
	    		else
	    			spriteindex = -1;
	    			
	    		for(int i = 0;i < m_playerarray.size();i++)
	    		{
	    			Character c = (Character)m_playerarray.elementAt(i); 
	    			if(c.m_pIndex == spriteindex || tag == true)
	    			{
		    			m_backplayerarray.addElement(c);
		    			if(!tag)return true;
	    			}
	    		}
	    		return true;
    		}
    		case 9://特效动画
    		{
    			int id = Integer.parseInt(cmd[1]);
    			int index = Integer.parseInt(cmd[2]);
    			boolean tag = false;
    			// An index of -1 resumes, releases and removes the effect with this id. Any other
    			// index creates one, with optional cover and stop flags and colours defaulting to
    			// black and white. When the stop flag is set the case breaks, holding the queue.
    			if(index != -1)
    			{
    				int color1 = 0x000000;
    				int color2 = 0xffffff;
    				boolean cover = false;
    				if(cmd.length > 3)
    					cover = (Integer.parseInt(cmd[3]) == 1)?true:false;
    				if(cmd.length > 4)
    					tag = (Integer.parseInt(cmd[4]) == 1)?true:false;
    				if(cmd.length > 5)
    					color1 = Integer.parseInt(cmd[5]);
    				if(cmd.length > 6)
    					color2 = Integer.parseInt(cmd[6]);
    				cmdEffect(id,index,cover,tag,color1,color2);
    			}
				else 
				{
					for(int j = 0;j < m_effectVec.size();j++)
					{
						CEffect ef = (CEffect)m_effectVec.elementAt(j);
						if(ef.m_index == id)
						{
							ef.resume();
							ef.Release();
							m_effectVec.removeElementAt(j);
							break;
						}	
					}
				}
    			if(tag == false)return true;
		    	break;
    		}
    		case 10://设定飞
    		{
    			// Every token between the command name and the last is a sprite index; the last
    			// token ending in "1" turns flying on for all of them.
    			int num = cmd.length-2;
    			boolean bFly = (cmd[cmd.length-1].endsWith("1"))?true:false;
    			for(int i = 0;i < num;i++)
	    		{
	    			CMySprite player = ByIndexGetRole(getExpressValue(cmd[i+1]));
	    			player.fly(bFly);
	    		}
	    		return true;
    		}
    		case 11://临时按键
    			for(int j = 0;j < 6;j++)
    			{
    				byte keyID = (byte)Integer.parseInt(cmd[j+1]);
    				// -2 leaves that slot's existing key.
    				if(keyID == -2)continue;
    				m_KeyEventID[j] = keyID;
    			}	
    			return true;
    		case 12://设定移动速度
        		ByIndexGetRole(Integer.parseInt(cmd[1])).setSpeed(Integer.parseInt(cmd[2]));
        		break;
	    	case 18://等待
	    		m_delaycount = (short)getExpressValue(cmd[1]);
	        	// Values below 1 are moved down by one so that 0 still means a wait: 0 becomes -1,
	        	// and Process waits on sprite 0's animation.
	        	if (m_delaycount<1){
	        		m_delaycount-=1;
	        	}
	    		break;
	    	// Case labels of a switch. 19 matches when cmd[1] equals the level's value, while 22
	    	// compares the value with itself and so always matches when reached untested. Once a
	    	// branch has matched, later labels pass without any test, so execution runs on into
	    	// them unless a 24 command leaves the block.
	    	case 19:
	    	case 22://条件分支
	    	{
	    		int succeed = ((Integer)m_switchSucceed.elementAt(m_switchLevel-1)).intValue();
	    		if(succeed == 0)
	    		{
	    			int value = m_switchValue.at(m_switchLevel-1);
	    			int temp = value;
	    			if(Index == 19)
	    				temp = Integer.parseInt(cmd[1]);
	    			// On a mismatch, the queue is scanned for the next label at this level,
	    			// skipping nested switches whole. The scan stops at a 19, which is kept at the
	    			// head to be tested next, or at a 24 or 23, which is popped; a 23 also closes
	    			// the level. With value 2 and labels 1 then 2, the first label pops its body
	    			// and the second then matches.
	    			if(value != temp)
	    			{
	    				int tpos = 0;
	    				while(tpos < m_CommandQueue.size())
	    				{
	    					int tpos1 = tpos + 1;
	    					int index = CTool.getIndex(((String[])m_CommandQueue.at(tpos))[0]);
	    					if(index == 49)
	    					{
	    						int find = 1;
	    						tpos = tpos1;
	    						while(tpos < m_CommandQueue.size())
	    						{
	    	    					index = CTool.getIndex(((String[])m_CommandQueue.at(tpos++))[0]);
	    	    					if(index == 49)
	    	    						find++;
	    	    					if(index == 23)
	    	    						find--;
	    	    					if(find == 0)break;
	    						}
	    						continue;
	    					}
	    					if(index != 24 && index != 19 && index != 23)
	    					{
	    						tpos = tpos1;
	    						continue;
	    					}
	    					// tpos1 counts the commands to pop; for a 19 it is reduced by one so
	    					// the label stays queued.
	    					if(index == 23)lessenSwitchLevel();
	    					else if(index == 19)tpos1--;
	    					for(int i = 0;i < tpos1;i++)
	    						m_CommandQueue.pop();
	    					return true;
	    				}
	    				return true;
	    			}
	    			m_switchSucceed.setElementAt(new Integer(1),m_switchLevel-1);
	    		}
	    		return true;
	    	}
	    	case 20://删除精灵
	    		// Every argument is a sprite index; the NPC list is rebuilt once after all
	    		// deletions.
	    		for(int i = 1;i < cmd.length;i++)
	    			Instance.m_instance.m_Scene.DeleteUnit(getExpressValue(cmd[i]));
	    		Instance.m_instance.m_Scene.updataNPCVec();
	    		return true;
	    	case 21://精灵可见性
	    	{
	    		// The last token decides visibility for every sprite listed before it.
	    		boolean visible = getExpressValue(cmd[cmd.length-1]) == 1;
	    		int size = cmd.length-1;
	    		for(int i = 1;i < size;i++)
	    		{
	    			CMySprite player = ByIndexGetRole(getExpressValue(cmd[i]));	    		
	    			player.m_visible = visible;
	    		}
	    		return true;
	    	}
	    	case 23://条件分支结束
	    		lessenSwitchLevel();
	    		return true;
	    	case 24://跳出条件分支
	    		// Leaves the innermost switch by popping up to and including its closing 23,
	    		// skipping nested switches whole, then lowering the level.
	    		while(m_CommandQueue.size() > 0)
	    		{
	    			int idx = CTool.getIndex(((String[])m_CommandQueue.pop())[0]);
	    			if(idx == 49)
	    			{
	    				int switchCount = 1;
	    				do{
	    					if(m_CommandQueue.size() <= 0)break;
	    					idx = CTool.getIndex(((String[])m_CommandQueue.pop())[0]);
	    					if(idx == 49)
	    						switchCount++;
	    					else if(idx == 23)
	    						switchCount--;
	    				}while(switchCount != 0);
	    				continue;
	    			}
	    			if(idx == 23)
	    			{
	    				lessenSwitchLevel();
	    				break;
	    			}
	    		}
	    		return true;
	    	case 26://加人
	    	{
	    		boolean isAdd = false;
	    		// Moves the character from the reserve if it is there, otherwise creates a new
	    		// one, then sorts the active party by ascending m_pIndex, so indices 5, 2, 7
	    		// become 2, 5, 7.
	    		int val = getExpressValue(cmd[1]);	    
	    		for(int i = 0;i < m_backplayerarray.size();i++)
	    		{
	    			if (((Character)m_backplayerarray.elementAt(i)).m_pIndex==val){
	    				m_playerarray.addElement(m_backplayerarray.elementAt(i));
	    				m_backplayerarray.removeElementAt(i);
	    				
	    				isAdd = true;
	    				break;
	    			}
	    		}
	    		if(!isAdd){//备战区没找到,新增一个
	    			m_playerarray.addElement(new Character(val,false));
	    		}
	    		
	    		if (m_playerarray.size()>1){
	    			//重新排序
	    			int size = m_playerarray.size();
	    			Character temp1,temp2;
	    			for(int jz = 0;jz < size-1;jz++)
	    			{
	    	  	   		for(int k = jz;k < size;k++)
	    	  	   		{
	    	  	   			temp1 = (Character)m_playerarray.elementAt(jz);
    	    	    	    temp2 = (Character)m_playerarray.elementAt(k);
    	    	    	    if(temp1.m_pIndex > temp2.m_pIndex)
    	    	    	    {
	    	    	    		m_playerarray.setElementAt(temp1,k);
	    	    	    		m_playerarray.setElementAt(temp2,jz);
    	    	    	    }
	    	   	    	}	
	    	    	}	
	    		}
	    		return true;
	    	}
	    	case 27://减人
	    		// With no argument the whole party is cleared; otherwise only the first member
	    		// with the given index is removed.
	    		if(cmd.length == 1)
	    		{
		    		m_playerarray.removeAllElements();
		    		return true;
	    		}
	    		{
		    		int val = getExpressValue(cmd[1]);	    
		    		for(int i = 0;i < m_playerarray.size();i++)
		    		{
		    			if(((Character)m_playerarray.elementAt(i)).m_pIndex == val)
		    			{
		    				m_playerarray.removeElementAt(i);
					    	break;
		    			}
		    		}	
	    		}
	    		return true;
	    	case 29://仓库
	    	{
	    		// Arguments are pairs of item id and amount. An amount of 0 removes every
	    		// unequipped copy: 5 held with 2 equipped gives -3, and nothing changes when fewer
	    		// than 1 is free.
	    		int len = (cmd.length-1)>>1;
	    		for(int i = 0;i < len;i++)
	    		{
	    			int val = getExpressValue(cmd[(i<<1) + 2]);
	    			int id1 = getExpressValue(cmd[(i<<1) + 1]);
	    			if(val == 0)
	    			{
	    				CItem item = CResource.getItem(id1);
	    				val = item.m_Count - item.m_Equip;
	    				if(val < 1)continue;
	    				val *= -1;
	    			}
	    			CResource.setGoods(id1,val);	
	    		}
	    		break;
	    	}
	    	case 31://图片
	    		if(cmd.length == 1)
	    			cmdImage(null,false);
	    		else
	    		{
	    			// The last token is the create flag for every image named before it; with no
	    			// arguments, every script-loaded image is released.
	    			boolean isCreate = Integer.parseInt(cmd[cmd.length-1]) != 0;
		    		int size = cmd.length-1;
		    		for(int i = 1;i < size;i++)
		    		{
		    			cmdImage(cmd[i],isCreate);
		    		}	
	    		}
	    		return true;

	    	case 32://改变精灵的当前控制脚本
	    		// The name must be one that CreateResource registered, such as still, manual,
	    		// auto, serial or chase.
	    		ByIndexGetRole(Integer.parseInt(cmd[1])).setControl(CResource.getControl(cmd[2]));
	    		return true;
	    		
	    	case 33://当前角色
	    		Instance.m_instance.m_Scene.m_CenterRole = ByIndexGetRole(getExpressValue(cmd[1]));
	    		return true;
	    		
	    	case 34:
	    	{
	    		int dx,dy;
	    		int step;
	    		CSceneManager sc = Instance.m_instance.m_Scene;
	    		// Four tokens give a target x, y and step; otherwise the target is a sprite's
	    		// position. The step is tripled, then RectifyView computes the view for the target
	    		// and lockPosition is told to move there, after which the old view is restored so
	    		// the move starts from where the camera was.
	    		if(cmd.length == 4)
	    		{
	    			dx = getExpressValue(cmd[1]);
	    			dy = getExpressValue(cmd[2]);
	    			step = Integer.parseInt(cmd[3]);
	    		}
	    		else
	    		{
	    			final CMySprite player1 = sc.ByIndexGetRole(getExpressValue(cmd[1]));
	    			dx = player1.m_cx;
	    			dy = player1.m_cy;
	    			step = Integer.parseInt(cmd[2]);
	    		}
	    		step *= 3;
	    		CMap map = sc.m_Map;
	    		final int oldviewx = map.m_ViewProtX;
	    		final int oldviewy = map.m_ViewProtY;
	    		map.RectifyView(dx, dy);
	    		sc.lockPosition(map.m_ViewProtX,map.m_ViewProtY,step);
	    		map.m_ViewProtX = oldviewx;
	    		map.m_ViewProtY = oldviewy;
	    		break;
	    	}
	    	case 35://方向变化
	    	{
	    		// The last token applies to every sprite listed before it: -3 turns auto-facing
	    		// on, -2 turns it off, -1 hides the face, and any other value shows that face
	    		// animation once.
	    		int val = Integer.parseInt(cmd[cmd.length-1]);
	    		int size = cmd.length-1;
	    		for(int j = 1;j < size;j++)
	    		{
	    			CMySprite player1 = ByIndexGetRole(Integer.parseInt(cmd[j]));
	    			switch(val)
	    			{
	    				case -3://开启自动转向
	    				case -2://关闭自动转向
	    					player1.m_AutoFace = val == -3;
	    					break;
	    				default:
	    					player1.setFaceVisible(val != -1);
	    					if(val != -1)
	    					{
	    						player1.m_face.SetAnimation(val);
	        					player1.m_face.setLoop(1);	
	    					}
	    					break;
	    			}
	    		}
	    		return true;
	    	}
			case 36:
				Instance.m_instance.m_Scene.ByIDDeleteCollide((byte)Integer.parseInt(cmd[1]));
	    		return true;
	    		
	    	case 37:
	    		cmdSetStage(Integer.parseInt(cmd[1]));
	    		return true;	
	    		
	    	case 38:
	    		m_vibra = Integer.parseInt(cmd[1]) == 1;
	    		return true;
	    		
	    	case 39:
	    	    m_curMusicIdx = (short)Integer.parseInt(cmd[1]);
	    	    playMusic(m_curMusicIdx,-1);
	    		return true;
	    		
	    	case 40:
				cmdInitialize();
	    		return true;
	    		
	    	case 41:
	    		if(cmd.length == 1)cmdAnimation(null,false);
	    		else
	    		{
	    			// Works like command 31 but for animations, through cmdAnimation.
	    			boolean isCreate = Integer.parseInt(cmd[cmd.length-1]) != 0;
		    		int size = cmd.length-1;
		    		for(int i = 1;i < size;i++)
	    			{
	    				cmdAnimation(cmd[i],isCreate);
	    			}	
	    		}
	    		return true;
	    		
	    	case 45:
	    	{
	    		int val = 0;
	    		// The fifth argument is optional and defaults to 0.
	    		if(cmd.length > 5)
	    			val = Integer.parseInt(cmd[5]);
	    		Instance.m_instance.m_Scene.m_Map.ChangeMapInfo(Integer.parseInt(cmd[1]),Integer.parseInt(cmd[2]),
	    				Integer.parseInt(cmd[3]),Integer.parseInt(cmd[4]),val);
	    		return true;
	    	}
	    	case 46:
	    		cmdEnterShop(cmd);
	    		break;
	    		
	    	case 62:
	    	{
	    		CMySprite role1 = ByIndexGetRole(Integer.parseInt(cmd[1]));
	    		if(role1 != null)
	    		{
	    			CQueue queue = new CQueue();
	    			// Builds a command queue for the sprite from cmd[2], split on '/' and ','. A
	    			// third argument of 0 continues the script at once; otherwise the queue is
	    			// held.
	    			String[][] str = CTool.splitCommandString(cmd[2],'/',',');
	    			for(int i = 0;i < str.length;i++)
	    				queue.push(str[i]);
	    			role1.setSerial(queue);
	    		}
	    		if(cmd.length > 3 && Integer.parseInt(cmd[3]) == 0)
	    			return true;
	    		break;
	    	}
	    	case 63://队伍复活
	    		for(int i = 0;i < m_playerarray.size();i++)
	    		{
	    			Character c = (Character)m_playerarray.elementAt(i);
	    			c.m_dead = false;
	    			c.set(Pro_HP,c.get(Pro_MAX_HP),true);
	    			c.set(Pro_MP,c.get(Pro_MAX_MP),true);
	    		}
	    		return true;
	    		
	    	case 64://精灵动作
	    	{
	    		CMySprite role1 = ByIndexGetRole(Integer.parseInt(cmd[1]));
	    		if(role1 != null)
	    			role1.m_action = CTool.splitCommandString(cmd[2],'/',',');
	    		return true;
	    	}
	    	case 67:
	    		return cmdSendMsg(Integer.parseInt(cmd[1]),Integer.parseInt(cmd[2]) == 1);
	    		
	    	case 68:
	    	{
	    		// An argument of 0 shows monster sprites and gives them control again; any other
	    		// value hides them and takes their control away.
	    		boolean tag = Integer.parseInt(cmd[1]) == 0;
    			Vector vector = Instance.m_instance.m_Scene.m_SpriteManager;
    			for(int i = 0;i < vector.size();i++)
    			{
    				CMySprite sprite = (CMySprite)vector.elementAt(i);
    				if(sprite.m_SpriteType == CMySprite.MONSTER)
    				{
	    				sprite.m_bControl = tag;
    					sprite.m_visible = tag;
    				}
    			}	
	    		return true;
	    	}
	    	case 69:
	    		Instance.m_instance.reset();
	    		break;
	    		
	    	case 70://进入战斗
				cmdEnterFight(cmd); 
				break;
				
	    	case 71://升级
	    	{
	    		// Levels up each active member, or only the one whose index is given, once per
	    		// repeat.
	    		int playerIndex = -1;
	    		if(cmd.length > 2)
	    			playerIndex = Integer.parseInt(cmd[2]);
	    		int times = Integer.parseInt(cmd[1]);
	    		for(int i = 0;i < times;i++)
	    		{
		    		for(int j = 0;j < m_playerarray.size();j++)
		    		{
		    			Character c = (Character)m_playerarray.elementAt(j);
		    			if(playerIndex == -1 || c.m_pIndex == playerIndex)
		    				LevelUp(c,0);
		    		}	
	    		}	
	    		return true;
	    	}
    		case 72://学习技能
    		{
	    		int spriteindex = getExpressValue(cmd[1]);
	    		int size = cmd.length - 2;
	    		for(int j = 0;j < size;j++)
	    		{
	    			cmdLearnMagic(spriteindex,getExpressValue(cmd[j+2]));
	    		}
	    		return true;
    		}
	    	case 73:
	    	{
	    		int delay = 0;
	    		if(cmd.length > 2)
	    			delay = Integer.parseInt(cmd[2]);
	    		cmdText(-1,cmd[1],null,true,delay);
	    		break;
	    	}
	    	case 74://存档
	    	case 110://读档
	    		// Save is 74 and load is 110; the slot defaults to 0 when no argument is given.
	    		cmdSerialize(cmd.length > 1?Integer.parseInt(cmd[1]):0,Index == 74);	    		
	    		return true;
	    		
			case 75:
	    		m_FightShopInfo = null;
	    		// Without arguments the fight shop list becomes null.
	    		if(cmd.length - 1 != 0)
	    		{
	    			m_FightShopInfo = new short[cmd.length-1];
	    			for(int i = 0;i < m_FightShopInfo.length;i++)
	    			{
	    				m_FightShopInfo[i] = (short)Integer.parseInt(cmd[i+1]);
	    			}	
	    		}	
	    		return true;
	    		
    		case 76://提示消息
    			cmdInfoEx(cmd[1]);
    			break;
    			
    		case 77://装备
    		case 122:
    		{
    			Character c = findCharacter(getExpressValue(cmd[1]));
    			if(c != null)
    			{
    				for(int j = 0;j < cmd.length - 2;j++)
    					c.equipItem(CResource.getItem(getExpressValue(cmd[j + 2])),Index == 77);
    			}
    			return true;
    		}
    		case 79://任务
    			// Three tokens set a task's state. Five tokens set the state of the NPC entry
    			// matching the given scene and NPC ids, and when that scene is the current one,
    			// the live sprite's task state too.
    			if(cmd.length == 3)
    			{
    				CTask task = CResource.getTask(Integer.parseInt(cmd[1]));
    				task.m_state = (byte)Integer.parseInt(cmd[2]);
    			}
    			else if(cmd.length == 5)
    			{
    				CTask task = CResource.getTask(Integer.parseInt(cmd[1]));
    				int index = Integer.parseInt(cmd[3]);
    				int scene_index = Integer.parseInt(cmd[2]);
    				for(int i = 0;i < task.m_NpcInfo.length;i++)
    				{
    					if(task.m_NpcInfo[i][CTask.SCENE_ID] == scene_index && task.m_NpcInfo[i][CTask.NPC_ID] == index)
    					{
    						task.m_NpcInfo[i][CTask.NPC_TASK_STATE] = (short)Integer.parseInt(cmd[4]);
    						if(task.m_NpcInfo[i][CTask.SCENE_ID] == Instance.m_instance.m_Scene.m_SceneIndex)
    						{
    							CMySprite role = ByIndexGetRole(task.m_NpcInfo[i][CTask.NPC_ID]);
    							if(role != null)
    								role.setTaskState((byte)task.m_NpcInfo[i][CTask.NPC_TASK_STATE]);
    						}
    						return true;
    					}
    				}
    			}
    			return true;
    			
    		case 80:
    			ByIndexGetRole(Integer.parseInt(cmd[1])).m_backward = 1;
    			break;
    			
    		case 83://设定精灵位置
    		{
    			CMySprite player = ByIndexGetRole(getExpressValue(cmd[1]));
    			player.setPos(getExpressValue(cmd[2]),getExpressValue(cmd[3]),(byte)getExpressValue(cmd[4]));
    			// When the moved sprite is the camera's centre role, the view is recentred on it
    			// and the map redrawn.
    			if(Instance.m_instance.m_Scene.m_CenterRole != null
    					&& player.m_index == Instance.m_instance.m_Scene.m_CenterRole.m_index)
    			{
    				Instance.m_instance.m_Scene.m_Map.RectifyView(player.m_cx,player.m_cy);
    				Instance.m_instance.m_Scene.m_Map.Reflush();
    			}
    			return true;
    		}
    		case 85://碰撞区域是否可触发
    		{
    			boolean tag = false;
    			short[] index = null;
    			// With no arguments every collision region becomes triggerable; otherwise only the
    			// listed ids do, and all others are turned off.
    			if(cmd.length == 1)
    				tag = true;
    			else
    			{
    				index = new short[cmd.length-1];
    				for(int i = 0;i < index.length;i++)
    					index[i] = (short)Integer.parseInt(cmd[i+1]);
    			}
    			Vector v = Instance.m_instance.m_Scene.m_CollideVec;
    			int size = v.size();
    			for(int i = 0;i < size;i++)
    			{
    				Collide col = (Collide)v.elementAt(i);
    				if(tag)
    				{
    					col.m_Cantrigger = true;
    					continue;
    				}
    				boolean find = false;
    				for(int j = 0;j < index.length;j++)
    				{
    					if(col.m_Index == index[j])
    					{
    						find = true;
    						col.m_Cantrigger = true;
    						break;
    					}
    				}
    				if(!find)
    					col.m_Cantrigger = false;
    			}
    			return true;
    		}
    		case 86://临时碰撞区域
    		{
    			// Adds a triggerable temporary collision region whose commands come from cmd[7],
    			// split on '/' and ','.
    			Collide trect = new Collide();
    			trect.m_Cantrigger = true;
    			trect.m_Index = (byte)Integer.parseInt(cmd[1]);
    			trect.m_Type = (byte) Integer.parseInt(cmd[2]);
    			trect.m_Left = (short) Integer.parseInt(cmd[3]);
    			trect.m_Top = (short) Integer.parseInt(cmd[4]);
    			trect.m_Width = (short) Integer.parseInt(cmd[5]);
    	    	trect.m_Height = (short) Integer.parseInt(cmd[6]);

    	    	trect.m_Command = CTool.splitCommandString(cmd[7],'/',',');
    	    	Instance.m_instance.m_Scene.m_CollideVec.addElement(trect);
    			return true;
    		}
	       	case 89:
	       	{
		    	CMySprite player = ByIndexGetRole(getExpressValue(cmd[1]));
		    	player.m_animation.SetAnimation(getExpressValue(cmd[2]));
		    	player.m_animation.setLoop(Integer.parseInt(cmd[3]));
		    	return true;
	       	}
	    	case 91:
	    		// With text in cmd[2], the text is shown and then a copy of this command with
	    		// index -1 and empty text is inserted ahead. On that second run, the choice list
	    		// from cmd[3] is opened.
	    		if(cmd[2].length() != 0)
	    		{
		    		cmdText(Integer.parseInt(cmd[1]),cmd[2],null,false,0);
	    			String [] str1 = new String[cmd.length];
	    			for(int p = 0;p < cmd.length;p++)
	    				str1[p] = cmd[p];
	    			str1[1] = "-1";
	    			str1[2] = "";
	    			AddCommand(str1,true);
					break;
	    		}
	    		
	    		if(cmd.length > 3)
	    		{
	    			// Tokens from index 4 alternate: even offsets are raw item bytes, and odd
	    			// offsets are expressions reduced to 1 or 0. Eight tokens give four entries.
	    			int size = cmd.length-4;
	    			m_MsgBox.m_showItem = new byte[size];
	    			for(int i = 0;i < size;i++)
	    			{
	    				if(i%2 == 0)
	    					m_MsgBox.m_showItem[i] = (byte)Integer.parseInt(cmd[i + 4]);
	    				else
	    					m_MsgBox.m_showItem[i] = (byte)((getExpressValue(cmd[i + 4]) != 0)?1:0);
	    			}
	    		}
	    		cmdText(-1,"",cmd[3],false,0);
	    		break;
	    		
	    	case 92:
	    		m_MsgBox.m_FullText = Integer.parseInt(cmd[1]) == 1;
	    		m_MsgBox.m_close = Integer.parseInt(cmd[2]) == 0;
				// Clearing these makes the message box lay out its next text afresh.
				m_MsgBox.m_xoffset = null;
				m_MsgBox.m_saying = null;
	    		return true;

    		case 93:
    			m_MsgBox.m_fTextPosX = getExpressValue(cmd[1]);
    			return true;
    		case 94:
    			m_MsgBox.m_fTextPosY = getExpressValue(cmd[1]);
    			return true;
	    	case 95:
	    		m_MsgBox.m_fTextMaxLine = getExpressValue(cmd[1]);
	    		return true;
	    	case 96:
	    		m_MsgBox.m_fTextMaxWidth = getExpressValue(cmd[1]);
	    		return true;

	    	case 98://隐藏特效
	    	{
	    		int id = Integer.parseInt(cmd[1]);
				boolean tag = Integer.parseInt(cmd[2]) == 1;
				for(int i = 0;i < m_effectVec.size();i++)
				{
					CEffect effect = (CEffect)m_effectVec.elementAt(i);
					if(effect.m_index == id)
					{
						// Sets the effect's type to 7. With the flag, it also pauses the effect
						// and raises both wait counters, which hold the script and take control
						// away from sprites.
						effect.m_type = 7;
						if(tag)
						{
							effect.m_IsPause = true;
							m_waitcount++;
							m_StopCount++;
						}
						break;
					}
				}
	    		if(tag == false)return true;
		    	break;
	    	}
	    	case 99:
	    	{
	    		int val = Integer.parseInt(cmd[1]);
	    		for(int i = 0;i < m_playerarray.size();i++)
	    		{
	    			if(((Character)m_playerarray.elementAt(i)).m_pIndex == val)
	    			{
	    				m_playerarray.removeElementAt(i);
	    				break;
	    			}
	    		}
	    		return true;
	    	}
	    	case 100://画面淡入淡出
	    	{
	    		int id = 49;
	    		// The effect id defaults to 49, comes from cmd[6] when present, and from cmd[3]
	    		// when cmd[1] is token 69. The effect with that id is always removed first.
	    		if(cmd.length > 6)
	    			id = Integer.parseInt(cmd[6]);
	    		if(CTool.getIndex(cmd[1]) == 69 && cmd.length > 3)
	    			id = Integer.parseInt(cmd[3]);
	    		for(int i = 0;i < m_effectVec.size();i++)
	    		{
	    			CEffect ef = (CEffect)m_effectVec.elementAt(i);
	    			if(ef.m_index == id)
	    			{
	    				ef.Release();
	    				m_effectVec.removeElementAt(i);
	    				break;
	    			}
	    		}
	    		
	    		if(CTool.getIndex(cmd[1]) != 69)
	    		{
	    			int val = Integer.parseInt(cmd[1]);
	    			// Packs r, g and b into one int: 255, 128, 0 gives 0xFF8000. The alpha level
	    			// is clamped to 1..15.
	    			int color = (Integer.parseInt(cmd[2]) << 16) | (Integer.parseInt(cmd[3]) << 8) | Integer.parseInt(cmd[4]);
	    			byte level = 15;
	    			if(cmd.length > 5)
	    			{
	    				level = (byte)Integer.parseInt(cmd[5]);
	    				if(level < 1)level = 1;
	    				else if(level > 15)level = 15;
	    			}	
	    			// Mode 0 creates effect 4 without cover; modes 1 and 2 create covering,
	    			// stopping effects 2 and 3 with the alpha level applied.
	    			switch(val)
	    			{
		    			case 0:
		    				cmdEffect(id,4,false,false,color,0);
		    				break;
		    			case 1:
		    				cmdEffect(id,2,true,true,color,0).m_alphalevel = level;
		    				break;
		    			case 2:
		    				cmdEffect(id,3,true,true,color,0).m_alphalevel = level;
		    				break;
			    		default:
			    			break;
	    			}	
	    		}
    			break;
	    	}
	    	case 101://战斗中复活
	    	{
	    		S_Fight fight = Instance.m_instance.m_Fight;
	    		for(int i = 0;i < fight.m_fighterQueue.size();i++)
	    		{
	    			Character c = (Character)fight.m_fighterQueue.elementAt(i);
	    			// Revives each dead, uncontrolled non-AI fighter with full HP and MP, and
	    			// clears the fight's over flag.
	    			if(c.m_control == false && c.m_dead && !c.m_ai)
	    			{
	    				c.set(Pro_HP,c.get(Pro_MAX_HP),true);
	    				c.set(Pro_MP,c.get(Pro_MAX_MP),true);
	    				c.m_control = false;
	    				c.m_dead =  false;
	    			}	
	    		}
	    		fight.m_over = false;
	    		break;
	    	}
	    	case 102://杀死所有敌人
	    	{
	    		S_Fight fight = Instance.m_instance.m_Fight;
	    		for(int i = 0;i < fight.m_fighterQueue.size();i++)
	    		{
	    			Character c = (Character)fight.m_fighterQueue.elementAt(i);
	    			// Each AI fighter has anger, MP and HP zeroed, shows damage text and queues
	    			// action 9 before being marked dead; m_doing then lets the fight process the
	    			// result.
	    			if(c.m_ai)
	    			{
		    			c.m_anger = 0;
	    				c.m_mp = 0;
		    			c.m_hp = 0;
		    			c.m_hp = -c.get(Pro_HP);
		    			c.addText();
		    			c.pushAction(9,0,0,0);
		    			c.set(Pro_HP,0,true);
		    			c.m_dead = true;	
	    			}
	    		}
	    		fight.m_doing = true;
	    		break;
	    	}
	    	case 103:
	    		m_waitcount++;
	    		// Increments the wait count and continues only if it became 0, which happens only
	    		// when it was -1; otherwise the script waits.
	    		return m_waitcount == 0;
	    		
	    	case 105://切换ANI
	    	{
	    		CMySprite player = ByIndexGetRole(Integer.parseInt(cmd[1]));
    			// Replaces the sprite's animation with the one whose name is cmd[2]'s value, then
    			// reapplies the sprite's state.
    			player.m_animation.Release();
    			player.m_animation.CreateAnime(Integer.toString(Instance.m_instance.m_GameApp.getExpressValue(cmd[2])));
    			player.renewState();
    			break;
	    	}
	    	case 106:
	    		Instance.m_instance.m_Scene.createPlayer(cmd[1],Integer.parseInt(cmd[2]));
	    		return true;
	    		
    		case 107:
    			cmdEnterUI(cmd);
    			break;
    			
	    	case 108:
	    		Instance.m_instance.m_Fight.m_FightLastID = (short)Integer.parseInt(cmd[1]);
	    		return true;
	    		
	    	case 109:
	    		m_enableMenu = Integer.parseInt(cmd[1]) == 1;
	    		return true;
	    		
	    	case 113:
	    	{
	    		boolean hyde = true;
	    		int hideMapColor = -1;
	    		CSceneManager sc = Instance.m_instance.m_Scene;
				// Three colour tokens set the hide colour; with no arguments it is -1, meaning
				// show. The fourth token decides whether indexed sprites are affected too, and is
				// false when absent unless there are no arguments at all.
				if(cmd.length > 3)
				{
		    		int rr = Integer.parseInt(cmd[1]);
		    		int gg = Integer.parseInt(cmd[2]);
		    		int bb = Integer.parseInt(cmd[3]);
		    		hideMapColor = (rr<<16)|(gg<<8)|bb;
				}
				sc.m_HideMapColor = hideMapColor;
				if(cmd.length != 1)
				{
					if(cmd.length > 4)
					{
						hyde = Integer.parseInt(cmd[4]) == 1;
					}
					else
						hyde = false;
				}	
	    		boolean tag = sc.m_HideMapColor == -1;
	    		for(int i = 0;i < sc.m_SpriteManager.size();i++)
	    		{
	    			CMySprite player = (CMySprite)sc.m_SpriteManager.elementAt(i);
	    				
	    			// Sprites with an index are skipped unless the hyde flag is set.
	    			if(player.m_index != -1 && hyde == false)continue;	
	    			// When showing, each sprite gets back the visibility saved when it was hidden,
	    			// except dead monsters.
	    			if(tag && player.m_SpriteType == CMySprite.MONSTER && player.m_death != 0)
	    				continue;
	    			if(tag)
		    			player.m_visible = player.m_frontVisible;
	    			else
	    			{
	    				player.m_frontVisible  = player.m_visible;
	    				player.m_visible = false;
	    			}	
	    		}	
	    		break;
	    	}
	    	case 114:
	    	{
		    	final int pindex  = getExpressValue(cmd[1]);
		    	int size = cmd.length-2;
		    	final short[]itemData = new short[size + 4];
		    	// A temporary item whose data has 3 at index 1 and the argument values from index
		    	// 4 is used by the character on itself.
		    	itemData[1] = 3;
		    	Character c = findCharacter(pindex);
		    	if(c != null)
		    	{
		    		for(int j = 0;j < size;j++)
		    			itemData[j + 4] = (short)getExpressValue(cmd[j+2]);
		    		CItem item = new CItem(0, 1, "", "", 0, null, itemData);
		    		c.useItem(c, item, true);
		    	}
		    	return true;
	    	}
	    	case 115:
	    		m_UI.updateBag(2,true);
	    		break;
	    		
	    	case 116://显示图片
	    	{
	    		int size = cmd.length-1;
	    		// The argument count selects the action: 0 clears all shown images, 1 removes the
	    		// one with that id, 5 adds a still image, and 8 to 11 add an image moving between
	    		// two points, with optional pause, delay and step.
	    		switch(size)
	    		{
	    			case 0:
	    				clearShowImgVec();
	    				break;
	    			case 1:
	    			{
	    				int idx = Integer.parseInt(cmd[1]);
	    				for(int i = 0;i < m_showImgVec.size();i++)
	    				{
	    					CShowImage si = (CShowImage)m_showImgVec.elementAt(i);
	    					if(si.m_idx == idx)
	    					{
	    						si.Release();
	    						m_showImgVec.removeElementAt(i);
	    						break;
	    					}
	    				}
	    				break;
	    			}
	    			case 5:
	    			{
	    				if(m_showImgVec == null)
	    					m_showImgVec = new Vector();
	    				int x = getExpressValue(cmd[3]);
	    				int y = getExpressValue(cmd[4]);
	    				m_showImgVec.addElement(new CShowImage(getExpressValue(cmd[1]),
	    						Integer.toString(getExpressValue(cmd[2])),x,y,cmd[5],x,y,cmd[5],false,0,0));
	    				break;
	    			}
	    			case 8:
	    			case 9:
	    			case 10:
	    			case 11:
	    			{
	    				if(m_showImgVec == null)
	    					m_showImgVec = new Vector();
	    				boolean pause = true;
	    				if(cmd.length > 9)
	    					pause = Integer.parseInt(cmd[9]) != 0;
	    				int delay = 1;
	    				if(cmd.length > 10)
	    					delay = Integer.parseInt(cmd[10]);
	    				int step = 1;
	    				if(cmd.length > 11)
	    					step = Integer.parseInt(cmd[11]);
	    				m_showImgVec.addElement(new CShowImage(getExpressValue(cmd[1]),cmd[2],
	    						getExpressValue(cmd[3]),getExpressValue(cmd[4]),cmd[5],
	    						getExpressValue(cmd[6]),getExpressValue(cmd[7]),cmd[8],pause,step,delay));
	    				break;
	    			}
	    			default:
	    				break;
	    		}
	    		return true;
	    	}
	    	case 120:
	    		m_UseProLevel = (byte)getExpressValue(cmd[1]);
	    		break;
	    		
    		case 121:
    			cmdEnterUsePro(cmd);
    			break;
    			
	    	case 123:
	    		m_MsgBox.m_fInfoTextPosY = getExpressValue(cmd[1]);
	    		return true;
	    		
	    	case 125:
	    		m_virKey.setShowState(Integer.parseInt(cmd[1]) != 0 ? 8 : 3);
	    		return true;
	    		
	    	case 126://显示动画
	    		// One token releases every shown animation; two remove the one with that id; six
	    		// create one. All three hold the queue, except the removal when no list exists.
	    		switch(cmd.length)
	    		{
	    		case 1:
	    			if(m_showAnimeVec != null)
	    			{
	    				for(int i = 0;i < m_showAnimeVec.size();i++)
	    				{
	    					final CCenterSprite cs = (CCenterSprite)m_showAnimeVec.elementAt(i);
	    					cs.end();
	    					cs.Release();
	    				}
	    				m_showAnimeVec = null;
	    			}
	    			return false;
	    		case 2:
	    		{
		    		if(m_showAnimeVec == null) return true;
		    		int id = getExpressValue(cmd[1]);
		    		for(int i = 0;i < m_showAnimeVec.size();i++)
		    		{
		    			final CCenterSprite cs = (CCenterSprite)m_showAnimeVec.elementAt(i);
		    			if(cs.m_id == id)
		    			{
			    			cs.end();
		    				cs.Release();
		    				m_showAnimeVec.removeElementAt(i);
		    				break;
		    			}
		    		}
	    			return false;
	    		}
	    		case 6:
	    		{
	    			if(m_showAnimeVec == null)
	    				m_showAnimeVec = new Vector();
	    			final CCenterSprite cs = new CCenterSprite(Instance.m_instance);
	    			int anime = 0;
	    			if(cmd.length > 3)
	    				anime = Integer.parseInt(cmd[3]);
	    			int count = 1;
	    			if(cmd.length > 4)
	    				count = Integer.parseInt(cmd[4]);
	    			boolean tag = true;
	    			if(cmd.length > 5)
	    			    tag = Integer.parseInt(cmd[5]) == 1;
	    			cs.create(getExpressValue(cmd[1]),cmd[2],anime,count,tag);
	    			m_showAnimeVec.addElement(cs);	    			
	    			return false;
	    		}
        		default:
        			return false;
        		}
	    		
	    	default:
	    		break;
	    }	
    	return false;
    }
	
	/**
	 * A null name releases every script-loaded image. Creating tracks the name once and, when no
	 * image by that name loads, loads it as an animation instead. Releasing tries the name as an
	 * image first and otherwise as an animation.
	 */
	private boolean cmdImage(String imageName,boolean create)
	{
		Enumeration e;
		if(imageName == null)
		{
			e = m_ImageNameVec.elements();
			while(e.hasMoreElements()) 
			{
				String imgInfo =  (String)e.nextElement(); 
				CResource.removeImage(imgInfo);
			}	
			m_ImageNameVec.clear();
			return true;
		}
		String name = imageName;
		String imgInfo = (String)m_ImageNameVec.get(name);
		if(create)
		{
			if(imgInfo == null)
			{	
				m_ImageNameVec.put(name,name);
				if(CResource.appendImage(name) == null)
					cmdAnimation(imageName,create);
			}	
		}
		else
		{
			if(CResource.removeImage(name))
				m_ImageNameVec.remove(name);
			else
			{
				CResource.removeAnime(name);
				m_AnimeNameVec.remove(name);
			}
		}	
		return true;
	} 
	
	/**
	 * Shows info text after replacing its key markers; the message box takes the same start call
	 * as cmdText, with different flags.
	 */
	public void cmdInfoEx(String saying)
	{
		m_MsgBox.start(-1,ReplaceKeyStr(saying),null,false,true,true,0);
	}
	
	private String ReplaceKeyStr(String saying)
	{
        String[] Key= new String[]{"%%","##","@@","AA"};	        
        for(int i = 0;i < Key.length; i++)
        {
        	// Each marker kind is expanded until none remains, so text inserted by a replacement
        	// is expanded again if it holds the same marker.
        	for(;;)
        	{
        		int temp = saying.indexOf(Key[i]);
        		if(temp == -1)break;
        		StringBuffer sb = new StringBuffer(saying);
        		String centerstr = CTool.CoverTo(sb,temp + 2);
    			sb.delete(temp,centerstr.length() + temp + 2);
    			int number = Integer.parseInt(centerstr);
    			switch(i)
    			{
	    			case 0://全局数字
	    				sb.insert(temp,m_Mem[number]);
	    				break;
	    			case 1://道具名字
	    				sb.insert(temp,CResource.getItem(number).m_Name);
	    				break;
	    			case 2://职业名字
	    				sb.insert(temp,CResource.getProperty(number).m_Name);
	    				break;
	    			case 3://全局字符串
	    				sb.insert(temp,m_String[number]);
	    				break;
    			}
    			saying = sb.toString();	
        	}	
        }
        return saying;
	}
	
	/**
	 * Both the text and an optional choice string have their key markers replaced before the
	 * message box starts.
	 */
	public void cmdText(int index,String saying,String choice,boolean center,int delay)
	{
		String s = ReplaceKeyStr(saying);
		String s1 = choice != null?ReplaceKeyStr(choice):choice;
		m_MsgBox.start(index,s,s1,center,true,false,delay);
	}
	
	/**
	 * A null name releases every tracked animation and its sprite image. The name must be numeric:
	 * values strictly between MIN_SP3_ANIMEIDX and MAX_SP3_ANIMEIDX load as sp3 animations, others
	 * as sp2, and the matching image is loaded alongside.
	 */
	private void cmdAnimation(String animeName,boolean create)
	{
    	if(animeName == null)
    	{
	    	Enumeration e = null;
			e = m_AnimeNameVec.elements();
			while(e.hasMoreElements()) 
			{
				String ActInfo =  (String)e.nextElement();
				CResource.removeAnime(ActInfo);	
				CResource.removeImage(CTool.getsp2ImgName(ActInfo));
			}	
			m_AnimeNameVec.clear();
			return;
    	}
    	
    	String ActInfo = (String)m_AnimeNameVec.get(animeName);
    	if(create)
    	{
    		if(ActInfo == null)
    		{
    			m_AnimeNameVec.put(animeName,animeName);
    			int val = Integer.parseInt(animeName);
				if(val > MIN_SP3_ANIMEIDX &&val < MAX_SP3_ANIMEIDX)
					CResource.appendSp3Anime(animeName);
    			else
    				CResource.appendSp2Anime(animeName);
    			CResource.appendImage(CTool.getsp2ImgName(animeName),true);
    		}	
    	}
    	else
    	{
			CResource.removeAnime(animeName);
			CResource.removeImage(CTool.getsp2ImgName(animeName));
			m_AnimeNameVec.remove(animeName);
    	}
	}
    
	/**
	 * Runs an assignment command split on spaces. A four-token form declares an array whose size
	 * is the third token. Other forms find the first '=' and evaluate the right side; for
	 * bracketed targets, the text inside the first balanced bracket pair is evaluated as the
	 * index.
	 */
	public void VarCallBackProgram(String command)
	{
		Vector parameter = new Vector();
		String LeftExp;
		String RightExp = null;
		int i,k;
		CTool.getStringtoVec(command," ",parameter,true);
		
		// 得到运算符在TokenList中的序数操作index
		int OperaIndex = CTool.getIndex((String)parameter.elementAt(0));
		if(OperaIndex != -1)
		{
			String s;
			int pos = -1;
			switch(OperaIndex)
			{
				case 13:
				case 28:
				case 104:
				{
					if(parameter.size() == 4)
					{
						s = (String)parameter.elementAt(2);
						switch(OperaIndex)
						{
							case 13://[数字变量]
								// A switch declaration of n bits allocates (n+7)/8 bytes, and
								// declared strings start empty.
								m_Mem = new int[Integer.parseInt(s)];	
								break;
							case 28://[开关变量]
								int size = Integer.parseInt(s);
								size = (size+7)/8;
								m_Tag = new byte[size];
								break;
							case 104:
								m_String = new String[Integer.parseInt(s)];	
								for(i = 0;i < m_String.length;i++)
									m_String[i] = "";
								break;
						}
						break;
					}
					int LeftStart = 0, LeftEnd = 0;

					for(i = 0;i < command.length();i++)
					{
						char tempChar = command.charAt(i);
						if (tempChar == '=')
						{
							break;
						}
					}
					LeftExp = command.substring(0, i);
					RightExp = command.substring(i + 1, command.length());
					int count = 0;
					byte tag = 0;
					// Tracks bracket depth from the first '[' and stops at the ']' that brings the
					// depth back to 0, so in "A [ B [ 1 ] ]" the index expression is "B [ 1 ]".
					for(k = 0;k < LeftExp.length();k++)
					{
						char tempChar = LeftExp.charAt(k);
						switch(tempChar)
						{
							case '[':
								if(tag == 0)
								{
									LeftStart = k + 1;tag = 1;
								}
								count++;
								break;
							case ']':
								count--;
								break;
						}	
						if(count == 0 && tag == 1)
						{
							LeftEnd = k;
							break;
						}
					}
					LeftExp = LeftExp.substring(LeftStart,LeftEnd);		
					pos = getExpressValue(LeftExp);
					
					break;
				}
				case 30:
				case 44:
				case 87:
				case 112:
				{
					// Money, fetch, the result value and the level control take the right side
					// directly, and the method returns.
					for(i = 0;i < command.length();i++)
					{
						char tempChar = command.charAt(i);
						if (tempChar == '=')
						{
							break;
						}
					}
					RightExp = command.substring(i + 1, command.length());
					int val = getExpressValue(RightExp);
					switch(OperaIndex)
					{
						case 87://金币
							AddMoney(val,true);
							break;
						case 30:
							AddFetch(val,true);
							break;
						case 44://返回值
							m_Result = val;
							break;
						case 112://开启等级系统
							CTool.m_LevelCtrl = val;
							break;	
					}
					return;
				}
			}
			if(pos != -1)
			{
				if(OperaIndex != 104)
				{
					int value = getExpressValue(RightExp);
					switch(OperaIndex)
					{
						case 13://[数字变量]
							m_Mem[pos] = value;
							break;
						case 28://[开关变量]
							// Any non-zero value sets the switch bit, and 0 clears it.
							if(value != 0)value = 1;
							CTool.ByPosSetBit(m_Tag, pos, value);
							break;
					}
				}
				else
				{
					// A string target gets its markers replaced and its expressions resolved, and
					// the first resulting token is stored.
					RightExp = ReplaceKeyStr(RightExp);
					Vector vec = new Vector();
					CTool.getStringtoVec(RightExp," ",vec,true);
					ReplaceExpression(vec);
					m_String[pos] = (String)vec.elementAt(0);
				}	
			}
		}
	}
	
	/**
	 * Per-frame update. While the loading overlay is up it only checks whether loading has
	 * finished. Otherwise it updates the message box and menu, then effects, images and
	 * animations, then timers and the command queue, and finally the current stage.
	 */
	public void Process()
	{
		if(m_isLoad){
			if(m_CurProcess > 100){
				showLoad(false);
			}
			return;
		}
		
		m_ManualIng = false;
		// When the message sender handles the frame, nothing else updates.
		if(m_sendMsg.Process())return;
		m_MsgBox.update();
		
		m_UI.updata();
		
		// Shake and effects advance only while the menu UI allows control; effects of another
		// stage stay in the list without updating.
		if(m_UI.canControl()){
			if(m_vibra)
			{
				m_transx = (byte)CTool.getRandom(4);
				m_transy = (byte)CTool.getRandom(4);
			}
			
			CEffect effect;
			for(int i = 0;i < m_effectVec.size();)
			{
				effect = (CEffect)m_effectVec.elementAt(i);
				
				if(effect.m_stage == m_stage)
				{
					effect.updata();
					
					if(effect.m_IsOver)
					{
						effect.resume();
						effect.Release();
						m_effectVec.removeElementAt(i);
						continue;
					}
				}
				i++;
			}
		}
		if(m_showImgVec != null)
		{
			// Shown images update from last to first.
			for(int i = m_showImgVec.size()-1;i > -1;i--)
			{
				CShowImage si = (CShowImage)m_showImgVec.elementAt(i);
				si.updata();
			}	
		}
		if(m_showAnimeVec != null)
			for(int i = 0;i < m_showAnimeVec.size();)
			{
				CCenterSprite cs = (CCenterSprite)m_showAnimeVec.elementAt(i);
				// An animation is released and dropped when its update returns 1; the index
				// advances only when it stays.
				if(cs.updata() == 1)
				{
					cs.Release();
					m_showAnimeVec.removeElementAt(i);
				}
				else i++;
			}		

		m_waitaction = m_waitcount > 0;
		if(m_delaycount != 0)
		{
			if(m_delaycount > 0)
				m_delaycount --;
			else
			{
				// A negative delay waits on sprite index -delay-1: -4 waits on sprite 3 and ends
				// once its animation stops.
				CMySprite sprite = Instance.m_instance.m_Scene.ByIndexGetRole(m_delaycount * -1 - 1);
				if(sprite.m_animation.m_IsStop)
					m_delaycount = 0;
			}	
		}		
		// Commands run only with no pending wait count and no delay.
		if(!m_waitaction && m_delaycount == 0 && m_CommandQueue.size() > 0)
		{
			m_waittrigger = false;
			RunCommand();
		}
		if(m_StopCount > 0 && !m_Stoped)
		{
			m_Stoped = true;
			CMySprite.m_cancontrol = false;
		}	
		if(m_StopCount == 0 && m_Stoped)
		{
			m_Stoped = false;
			CMySprite.m_cancontrol = true;
		}	
		// The current stage updates only when one is set, no stage switch is in progress and the
		// menu UI allows control.
		if(m_stage != -1 && m_CurUI != null && m_lock == false)
		{
			if(m_UI != null && m_UI.canControl())
				m_CurUI.Process();
		}	
		// m_ManualIng is reset at the start of each frame, so in the scene the virtual keys stay
		// visible only if something set it again during this frame.
		if(m_stage == SCENE && m_UI.canControl() && m_MsgBox.canControl())
		{
			m_virKey.setVisible(m_ManualIng);
		}
	}
    
    public void clearShowImgVec()
    {
		if (m_showImgVec != null) {
			for (int i = m_showImgVec.size() - 1; i > -1; i--) {
				CShowImage si = (CShowImage) m_showImgVec.elementAt(i);
				si.Release();
			}
			m_showImgVec = null;
		}
    }
	
	/**
	 * Paints in layers: the stage, shown images, animations and non-covering effects under the
	 * shake offset; then, with the translation reset, the menu, the message box, covering effects
	 * and the virtual keys on top.
	 */
	public void paint(Graphics g)
	{
		if(m_sendMsg.Render(g)){
		   return;
		}
		if(m_vibra)g.translate(m_transx,m_transy);
		if(m_CurUI != null)
			m_CurUI.paint(g);
		
		if(m_showImgVec != null)
		{
			for(int i = 0;i < m_showImgVec.size();i++)
			{
				final CShowImage si = (CShowImage)m_showImgVec.elementAt(i);
				si.paint(g);
			}	
		}
		if(m_showAnimeVec != null)
		{
			for(int i = 0;i < m_showAnimeVec.size();i++)
			{
				final CCenterSprite cs = (CCenterSprite)m_showAnimeVec.elementAt(i);
				cs.paint(g);
			}	
		}
		draweffect(g,false);	
		// Translating by minus the current translation returns the origin to 0,0 whatever the
		// shake offset was.
		if(m_vibra)g.translate(-g.getTranslateX(),-g.getTranslateY());
		if(m_enableMenu)
			m_UI.paint(g);
		m_MsgBox.paint(g);
		draweffect(g,true);
		
		m_virKey.paint(g);
	}
	
	/**
	 * Draws only effects of the current stage whose cover flag matches, in list order, which is
	 * ascending id.
	 */
	private void draweffect(Graphics g,boolean cover)
	{
		int size = m_effectVec.size();
		for(int i = 0;i < size;i++)
		{
			final CEffect effect = (CEffect)m_effectVec.elementAt(i);
			if(effect.m_cover == cover && effect.m_stage == m_stage)
			{
				effect.Render(g);
			}
		}
	}
 
	/**
	 * Ignores a call while an earlier trigger is pending; only a sprite that has actions is
	 * triggered, which sets the pending flag.
	 */
	public void triggerSprite(int index,int turn)
	{
		if(m_waittrigger)return;
        final CMySprite unit = Instance.m_instance.m_Scene.ByIndexGetRole(index);
        if(unit == null || unit.m_action == null || unit.m_action.length <= 0)
        {
        	m_waittrigger = false;
        }
        else
        {
        	unit.trigger((byte)turn);
        	m_waittrigger = true;
        }
	}
	
	
	public CMySprite ByIndexGetRole(int idx)
	{
		return Instance.m_instance.m_Scene.ByIndexGetRole(idx);
	}

	/**
	 * Resolves expression tokens in place, walking from the last token back. For a "[" token, the
	 * token before it names a function. Single-argument functions take one bracket group,
	 * evaluated when it holds more than one token. After each function is replaced by its value,
	 * the scan restarts from the end, so nested calls resolve inner first.
	 */
	public void ReplaceExpression(Vector parameter)
	{
		int j = parameter.size()-1;
		String KeyStr;
		int Para=0;
		int count;
		int i,k;
		String str;
		while (j >= 0)
        {
			str = (String)parameter.elementAt(j);
			if(str.equals("[")) 
			{
				// Example: "name [ 3 ]" for the number variable with m_Mem[3] = 7 drops "[", "3"
				// and "]" and puts "7" in the name's place.
				KeyStr = (String)parameter.elementAt(j - 1);
				int index = CTool.getIndex(KeyStr);
				switch(index)
				{
					case 10:
					case 13:
					case 14:
					case 28:
					case 29:
					case 67:
					case 71:
					case 79:
					case 112:
					case 117:
					case 118:
					case 119:
					case 124:
					{
						 count = 0;
						 for(i = j + 1;i < parameter.size();i++)
						 {
							 str = (String)parameter.elementAt(i);
							 if(str.equals("]"))
							 {
								 break;
							 }
							 count++;
						 }
						 if(count != 0)
						 {
							 if(count == 1)
							 {
								 Para = Integer.parseInt((String)parameter.elementAt(j + 1));
								 for(k = 0;k < 3;k++)
								 {
									 parameter.removeElementAt(j);
								 }
							 }
							 else
							 {
								 Vector vec = new Vector();
								 for(i = 0;i < count;i++)
								 {
									 vec.addElement(parameter.elementAt(j + 1 + i));
								 }
								 // A multi-token argument removes count+2 tokens, the brackets
								 // included, and is evaluated separately.
								 for(i = count + 2;i > 0;i--)
								 {
									 parameter.removeElementAt(j);
								 }
								 Para = CTool.getMainExpression(vec);
							 }

							 int val = 0;
							 boolean breplace = true;
							 switch(index)
							 {
								 case 10://是否飞行
									 val = Instance.m_instance.m_Scene.ByIndexGetRole(Para).m_bFly?1:0;
									 break;
								 case 13://[数字变量]
									 val = m_Mem[Para];
									 break;
								 case 14://事件触发状态
									 val = CResource.getEvent(Para).getEventTriggerState()?1:0;
									 break;
								 case 28://[开关变量]
									 val = CTool.ByPosGetBit(m_Tag,(short)Para)?1:0;
									 break;
								 case 29://道具数量
									 val = CResource.getItem(Para).m_Count;
									 break;
								 case 67:
									 val = CTool.ByPosGetBit(m_sendMsg.m_MessageBoolean,Para)?1:0;
									 break;
								 case 71://人物等级
								 {
									 Character c = findCharacter(Para);
									 if(c != null)
										 val = c.get(Pro_LEVEL);
									 break;
								 }
								 case 79://任务状态
									 val = CResource.getTask(Para).m_state;
									 break;
								 case 112:
									 val = CTool.m_LevelCtrl;
									 break;
								 case 117://道具名字
								 case 119://道具说明
								 {
									 CItem item = CResource.getItem(Para);
									 // Name and description functions put text in the token, not a
									 // number.
									 parameter.setElementAt(index == 117?item.m_Name:item.m_Info,j - 1);
									 breplace = false;
									 break;
								 }
								 case 118://职业名字
									 parameter.setElementAt(CResource.getProperty(Para).m_Name,j - 1);
									 breplace = false;
									 break;
								 case 124://动画是否停止
									 val = ByIndexGetRole(Para).m_animation.m_IsStop?1:0;
									 break;
								 default:
									 breplace = false;
									 break;
							 }
							 if(breplace)parameter.setElementAt(Integer.toString(val),j - 1);
							 j = parameter.size()-1;
						 }
						 continue;
					}
					// Two-argument functions take two bracket groups. 16 reads a sprite's x, y,
					// facing, or the total frame delay of its current action. 72 yields 1 when
					// active member Para knows skill Para2.
					case 16:
					case 72:
					{
             		   int Para2 = 0;
             		   for(int p = 0;p < 2;p++)
             		   {
         				   count = 0;
        				   for(i = j + 1;i < parameter.size();i++)
        				   {
        					  str =  (String)parameter.elementAt(i);
        					 if(str.equals("]"))
        					 {
        						 if(count > 0)
        						 {
        							 Vector vec = new Vector();
        							 for(k = 0;k < count;k++)
        							 {
        								 vec.addElement(parameter.elementAt(k + j + 1));
        							 }
        							 for(k = 0;k < count + 2;k++)
        							 {
        								 parameter.removeElementAt(j);
        							 }	
        							 if(p == 0)
        								 Para = CTool.getMainExpression(vec);
        							 else
        								 Para2 = CTool.getMainExpression(vec);
        						 }	 
        						 break;
        					 }
        					 count++;
        				   }
                       }
             		   boolean breplace = true;
             		   int val = 0;
             		   if(index != 16)
             		   {
             			   Character c = null;
             			   for(i = 0;i < m_playerarray.size();i++)
             			   {
             				   c = (Character)m_playerarray.elementAt(i);
             				   if(c.m_pIndex == Para)
             					   break;
             			   }
             			   // A character not in the active party knows no skill.
             			   int size = i < m_playerarray.size() ? c.m_skill.size() : 0;
             			   for(i = 0;i < size;i++)
             			   {
             				   if(c.m_skill.at(i) == Para2)
             				   {
             					   val = 1;
             					   break;
             				   }
             			   }   
             		   }
             		   else
             		   {
             			   CMySprite sprite = ByIndexGetRole(Para);
             			   switch(Para2)
                 		   {
                 		   		case 0:
                 		   			val = sprite.m_cx;
                 		   			break;
                 		   		case 1:
                 		   			val = sprite.m_cy;
                 		   			break;
                 		   		case 2:
                 		   			val = ByIndexGetRole(Para).m_turn;
                 		   			break;	
                 		   		case 3://当前动作的总帧延时
                 		   		{
                 		   			int size = sprite.m_animation.getSequenceLength(sprite.m_animation.m_CurrentAction);
                 		   			for(i = 0;i < size;i++)
                 		   			{
                 		   				val += sprite.m_animation.getFrameDelay(sprite.m_animation.m_CurrentAction,sprite.m_animation.getSequenceFrame(sprite.m_animation.m_CurrentAction,i));
                 		   			}
                 		   			break;
                 		   		}
                 		   		default:
                 		   			breplace = false;
                 		   			break;
                 		   }
             		   }
             		   if (breplace)parameter.setElementAt(Integer.toString(val),j - 1);
             		   j = parameter.size()-1;
             		   continue; 
					}
					// Unknown function names are left in place and the scan just moves left.
					default:
						j--;
						continue;
				}
			}
			// A plain token that names a game value is replaced by its current number; 15 is an
			// absolute random number and 17 a signed one.
			int tempVal = 0;
			boolean tag = true;
			int index = CTool.getIndex(str);
			switch(index)
			{
				case 15:
				case 17://随机数
					tempVal = CTool.m_Random.nextInt();
					if(index == 15)
						tempVal = Math.abs(tempVal);
					break;
				case 30:
					tempVal = m_fetch;
					break;
				case 44:
					tempVal = m_Result;
					break;
				case 65:
					tempVal = SCREEN_WIDTH;
					break;
				case 66:
					tempVal = SCREEN_HEIGHT;
					break;
				case 71://队伍最高等级
					tempVal = 0;
					for(i=0;i<m_playerarray.size();i++)
					{
						Character c = (Character)m_playerarray.elementAt(i);
						int t = c.get(Pro_LEVEL);
						if(t > tempVal)tempVal = t;
					}	
					break;
				case 78:
					tempVal = Instance.m_instance.m_Scene.m_SceneIndex;
					break;
				case 87:
					tempVal = m_Money;				
					break;
				case 97:
					tempVal = Info.CHAR_HEIGHT;
					break;
				case 112:
					tempVal = CTool.m_LevelCtrl;
					break;
				case 120:
					tempVal = m_UseProLevel;
					break;
				default:
					tag = false;
					break;
			}
			if(tag)parameter.setElementAt(Integer.toString(tempVal),j);
			j--;
        }		
	}

	/**
	 * Before loading the new map it releases all effects, script-loaded animations and images,
	 * shown animations and the shake, re-enables the menu and clears the fight's last id, under
	 * the loading overlay.
	 */
	public void cmdLoadScene(int idx,int px,int py,int pt)
	{
		showLoad(true);
		int i;
		for(i = 0;i < m_effectVec.size();i++)
		{
			CEffect ef = (CEffect)m_effectVec.elementAt(i);
			ef.Release();
		}
		m_enableMenu = true;
		m_effectVec.removeAllElements();
		cmdAnimation(null,false);
		cmdImage(null,false);
		m_vibra = false;
		Instance.m_instance.m_Fight.m_FightLastID = 0;
		if(m_showAnimeVec != null)
		{
			for(i = 0;i < m_showAnimeVec.size();i++)
			{
				CCenterSprite cs = (CCenterSprite)m_showAnimeVec.elementAt(i);
				cs.end();
				cs.Release();
			}
			m_showAnimeVec = null;
		}
		Instance.m_instance.m_Scene.loadScene(idx,px,py,pt);
		m_UI.resetMenuBar();
	}

	/**
	 * Tokens must be separated by spaces, since the expression is split on " " before values are
	 * resolved.
	 */
	public int getExpressValue(String Express)
	{
		Vector parameter = new Vector();
		CTool.getStringtoVec(Express, " ", parameter, true);
		ReplaceExpression(parameter); 
		return CTool.getMainExpression(parameter);
	}	
	
	public boolean checkPlaceEvent(CMySprite player,int x,int y)
	{
		 // Region commands are appended and run at once; it returns true, and clears input, only
		 // if some command reached CallOperater.
		 if(AddCommand(Instance.m_instance.m_Scene.CheckEventRegion(player,x,y),false))
		 {
		 	m_dothing = false;
		    RunCommand();
		    if(m_dothing)
		    {
		    	CInput.Clear();
		    	return true;
		    }
		 }
		 return false;
	}
	
	public CMySprite checkNpc(CMySprite sprite)
	{
		// Uses 24 by 24 boxes at both positions; the list is scanned from the end, so the last
		// visible NPC that overlaps wins.
		final Vector vec = Instance.m_instance.m_Scene.m_NpcVec;
		CMySprite npc;
		for(int i = vec.size()-1;i > -1;i--)
        {
			npc = (CMySprite)vec.elementAt(i);
			if(npc.m_visible)
			{
				if(CTool.IntersectRect(sprite.m_cx, sprite.m_cy, 24, 24, 
						npc.m_cx, npc.m_cy, 24, 24)) 
					return npc;
			}	
        }	
		return null;
	}

	/**
	 * Shared one-slot wrapper that AddCommand uses to treat a single command as a list.
	 */
	private Object[] m_transform = new Object[1];
	
	public void fillHPMP(Character c)
	{
		c.set(Pro_HP,c.get(Pro_MAX_HP),true);
		c.set(Pro_MP,c.get(Pro_MAX_MP),true);
	}
	
	/**
	 * Returns false and changes nothing at MAX_LEVEL. Otherwise it applies the growth row for the
	 * character's profession, refills HP and MP and clears death. It then grants each reward whose
	 * m_levelupGetItem row matches the new level and the character: row {5, 30, 2} gives character
	 * 2 item 30 at level 5, learned as a skill when its kind is 2.
	 */
	public boolean LevelUp(Character c,int exp)
	{	
		int i;
		if(c.get(Pro_LEVEL) + 1 <= MAX_LEVEL)
		{	
			c.set(Pro_LEVEL,1,false);
			c.set(Pro_EXP,-exp,true);
			int profession = -1;
			// Every profession needs a row in CTool.m_plui whose first byte matches getPro(Pro_PROFESSION);
			// without one, profession stays -1 and the row lookup throws. Columns 1 to 7 feed
			// stats 2, 4, 7, 8, 9, 10 and 12.
			for(i = 0;i<CTool.m_plui.length;i++)
			{
				if(CTool.m_plui[i][0] == c.getPro(Pro_PROFESSION))
				{
					profession = i;
					break;
				}
			}
			c.set(Pro_MAX_HP,CTool.m_plui[profession][LU_MAXHP],false);
			c.set(Pro_MAX_MP,CTool.m_plui[profession][LU_MAXMP],false); 	
			c.set(Pro_HP,c.get(Pro_MAX_HP),true);
			c.set(Pro_MP,c.get(Pro_MAX_MP),true);
			c.set(Pro_ACT,CTool.m_plui[profession][LU_ACT],false);
			c.set(Pro_AD,CTool.m_plui[profession][LU_AD],false);	
			c.set(Pro_SPEED,CTool.m_plui[profession][LU_SPEED],false);
			c.set(Pro_VIOLENCE,CTool.m_plui[profession][LU_VIOLENCE],false);
			c.set(Pro_EVI,CTool.m_plui[profession][LU_EVI],false);
			c.m_dead = false;	
			// 升级获得技能或道具
	    	short[] prodata;
	    	CItem item;
	    	for(i = 0;i < CTool.m_levelupGetItem.length;i++)
	    	{
	    		prodata = CTool.m_levelupGetItem[i];
	    		if(c.get(Pro_LEVEL) == prodata[0] && c.m_pIndex == prodata[2])
	    		{
	    			item = CResource.getItem(prodata[1]);
					switch(item.m_Kind)
					{
						case 2:
							cmdLearnMagic(c.m_pIndex,prodata[1]);
							cmdText(-1,c.m_name + CTool.m_TextInfo[TEXT_LEARN_SKILL] + item.m_Name,null,true,0);
							break;
						default:
							CResource.setGoods(prodata[1],1);			
							cmdText(-1,CTool.m_TextInfo[TEXT_GETITEM] + item.m_Name,null,true,0);
							break;	
					}
	    		}
	    	}	
			return true;
		}
		return false;
	}
	
	/**
	 * Looks in the active party first, then the reserve; an index found in neither changes
	 * nothing.
	 */
	public void cmdLearnMagic(int pindex,int magic)
	{
    	Character c = findCharacter(pindex);
    	final CItem item = CResource.getItem(magic);
    	if(c == null)
    	{
    		for(int i = 0;i < m_backplayerarray.size();i++)
			{
				Character c1 = (Character)m_backplayerarray.elementAt(i);
				if(c1.m_pIndex == pindex)
				{
					c1.learnSkill(item,true,true);
					break;
				}
			}	
    		return;
    	}	
    	c.learnSkill(item,true,true);
	}
	
	/**
	 * cmd[1] sets whether the fight can kill, cmd[2] the back index and cmd[3] whether the script
	 * stops. Every later token is an enemy id, appended after the whole active party, so "`70 1 5
	 * 0 12 12" adds two enemies with id 12.
	 */
	public void cmdEnterFight(String []cmd)
	{
		S_Fight fight = Instance.m_instance.m_Fight;
		fight.m_canKill = Integer.parseInt(cmd[1]) == 1;
    	fight.m_backIdx = (short)Integer.parseInt(cmd[2]);
    	fight.m_stopScript = Integer.parseInt(cmd[3]) == 1;
		int i;
		for(i = 0;i < m_playerarray.size();i++)
		{
			Character c = (Character)m_playerarray.elementAt(i);
			fight.appendCharacter(c);
		}	
		int size = cmd.length-4;
		for(i = 0;i < size;i++)
			fight.appendCharacter(new Character(Integer.parseInt(cmd[i+4]),true));
		cmdSetStage(FIGHT);
	}
	
	/**
	 * Returns one label per save slot, defaulting to the empty-record text. Each stored record
	 * whose first byte is non-zero shows its saved date between \f and \g markers. Any error, such
	 * as a missing store, leaves the defaults.
	 */
	public static String []getRecoidInfo()
    {
		int i;
		String []recordInfo = new String[MAX_RECORD_NUM];
		for(i = 0;i < recordInfo.length;i++)
			recordInfo[i] = CTool.m_TextInfo[TEXT_EMPTY_RECORD];
		try{
				RecordStore Record = RecordStore.openRecordStore("rpg2_v2_record",false);
					     		    
		        int rs = Record.getNumRecords();
		        byte[] GameInfo = null;
		        DataInputStream dis = null;                                      
		        ByteArrayInputStream bais = null;
		        StringBuffer sb = new StringBuffer();
		        
		        for(i = 0;i < rs;i++)
		        {
		        	GameInfo = Record.getRecord(i+1);
			        bais = new ByteArrayInputStream(GameInfo);
			        dis = new DataInputStream(bais);  
			        if(dis.readByte() != 0)
		        		recordInfo[i] = sb.append("\\f").append(dis.readUTF()).append("\\g").toString();
			        sb.delete(0,sb.length());
		        }	        	
		        
				Record.closeRecordStore();
		}catch (Exception e){}
		return recordInfo;
    }
	
	/**多点触控方法
	 * @param action
	 * @param x
	 * @param y
	 * @param id
	 */
	public void multiTouch(int action, int x, int y, int id) {
    	// Only pointer 0 is handled. Physical coordinates are scaled to a 480 by 320 layout, so on
    	// a screen 960 wide an x of 600 becomes 300. Actions 0, 1 and 2 are press, release and
    	// drag.
    	if (id == 0) {
    		
    		float sw = Instance.m_instance.m_manager.getPhysicalResolutionWidth() / 480f;
    		float sh = Instance.m_instance.m_manager.getPhysicalResolutionHeight() / 320f;
    		x = (int)(x/sw);
    		y = (int)(y/sh);
    		
    		switch (action) {
    			case 0:
    				pointerPressed1(x, y);
    				break;
    			case 1:
    				pointerReleased1(x, y);
    				break;
				case 2:
					m_virKey.pointerDragged(x, y);
					break;
    		}
		}
	}
	
	public void pointerPressed1(int x, int y)
	{
		// The message sender sees every press. A press the virtual keys do not take goes to the
		// message box while it holds control, otherwise to the menu UI and then to the current
		// stage if the menu allows.
		m_sendMsg.pointerPressed(x, y);
		if(!m_virKey.pointerPressed(x, y))
		{
			if(!m_MsgBox.canControl())
				m_MsgBox.pointerPressed(x, y);
			else
			{
				m_UI.pointerPressed(x, y);
				if(m_UI.canControl())
				{
					m_CurUI.pointerPressed(x, y);
				}	
			}
		}
	}		

    public void pointerReleased1(int x, int y)
    {
    	// Any release clears all input state before the virtual keys handle it.
    	CInput.Clear();
    	m_virKey.pointerReleased(x, y);
    }

    public String IconViewOperIntro(CItem item,String intro)
    {
    	// For items with m_Apply[1] equal to 4, "##0" becomes the value at index
    	// m_UseProLevel*2+5, so level 2 reads index 9.
    	if(item.m_Apply[1] == 4)
    	{
    		intro = CTool.ReplaceStr(intro,"##0",Integer.toString(item.m_Apply[m_UseProLevel * 2 + 4 + 1]));
    	}
    	return intro;
    }

	/**
	 * Searches only the active party, from the end, and returns null when no member has that
	 * index.
	 */
	public Character findCharacter(int idx){
		for(int i = m_playerarray.size()-1;i > -1;i--)
		{
			Character c = (Character)m_playerarray.elementAt(i);
			if(c.m_pIndex == idx)
				return c;
		}			
		return null;
	}
}
