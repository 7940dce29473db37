/*
 * Runs one dialog or message box at a time. start lays out one of three modes: an info box 300
 * wide where '|' breaks lines, centered text, or a dialog placed by the UI animation with an
 * optional face and choice list. start also raises the manager's wait and stop counters. Each
 * frame, update first grows the box for six frames, then advances the typewriter count and handles
 * keys to page on or close. On close it restores virtual key visibility, stores the chosen index
 * in m_manager.m_Result and lowers the counters. paint walks the text, decodes backslash escapes
 * and wraps lines; when the page is full it sets m_movie and m_end, which update reads back.
 */
package com.ixtafen.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

import java.util.Vector;

public class CText {	
	final static int ALPHA_HEIGHT = 80;
	final static int CENTER_WIDTH = 300;
	
	final static int EX_WIDTH = 10;//x direction
	final static int EX_HEIGHT = 10;//y direction
	/**
	 * Both margins together, 20 pixels each way.
	 */
	final static int EX_DOU_W = EX_WIDTH<<1;
	final static int EX_DOU_H = EX_HEIGHT<<1;
	
	public CList m_choiceList; 
	private CAnimation m_face;
	
	public CGameApp m_manager;
	private boolean m_birth;
	/**
	 * While false, paint keeps drawing even after the dialog stops running.
	 */
	public boolean m_close = true;
	public boolean m_FullText;
	public boolean m_FullTextNotWait;
	private boolean m_over;
	public boolean m_center;
	private boolean m_virkeyshow;
	private boolean m_isBox;
	private boolean m_movie;
	
	private boolean m_offset;
	private boolean m_bInfoex;//info exist
	private boolean m_running;
	
	/**
	 * Left indent per row that centers each line in centered and info modes.
	 */
	public short[] m_xoffset;
	private short[] m_choiceStep;
	
	private int m_height;
	private int m_width;
	/**
	 * Characters to draw so far; paint stops once drawcount, which starts at m_start, reaches it.
	 */
	private int m_textCount;
	private int m_delay;
	private int m_end;
	private int m_start;
	private int m_use_delay;
	public int m_screenx;
	public int m_screeny;

	private short m_YStep,m_XStep;
	private short m_TempX,m_TempY,m_TempW,m_TempH;
	
	private byte m_PressKeyDelay;
	private byte m_birthcount;
	private byte m_curMaxLine;
	public byte[] m_showItem;
	
	public String m_saying;
	
	private CAnimation m_ArrowAni;
	
	public Image m_backImg;
	
	public int m_fTextMaxLine = -1;
	public int m_fTextPosX = -1;
	public int m_fTextPosY = -1;
	public int m_fTextMaxWidth = -1;
	public int m_fInfoTextPosY = -1;

	public CText(CGameApp manager)
	{
		m_manager = manager;
		m_ArrowAni = new CAnimation();
		m_ArrowAni.CreateAnime("5");
		if(m_face != null)
		{
			m_face.Release();
			m_face = null;
		}
	}
	
	public void release()
	{
		m_manager = null;
		m_ArrowAni.Release();
		m_ArrowAni = null;
	}
	
	public boolean canControl()
	{
		return !m_running;
	}
	
	public void start( int headid,String saying,String choice,
	    			   boolean center,boolean isBox,boolean infoex,int delay)
	{
		// A call while a dialog is running is ignored.
		if(!m_running)
		{
			// The decrement on close mirrors this check, so the counters balance only if
			// m_FullTextNotWait stays the same until then.
			if(!m_FullTextNotWait)	m_manager.m_waitcount++;
			m_manager.m_StopCount++;
			m_isBox = isBox;
			m_saying = saying;
			m_center = center;		
			m_over = false;
			m_birth = true && m_isBox && !m_FullText;
			// A delay of 0 means the default CTool.m_InfoDelay frames.
			m_use_delay = delay==0? CTool.m_InfoDelay: delay;
			m_delay = 0;
			m_movie = true;
			m_running = true;
			m_textCount = 0;
			m_bInfoex = infoex;
			m_delay = 0;
			m_end = 0;
			m_start = 0;
			
			if(m_bInfoex)
			{
				// Turns '|' into the backslash-n escape that paint treats as a newline.
				m_saying=CTool.ReplaceStr(m_saying,"|","\\n");
				m_width = CENTER_WIDTH;
				CIntStack stack=CTool.calculateWidth(m_saying,m_width);
				
				m_xoffset = new short[stack.size()];
				for(int i=0;i<stack.size();i++)
				{
					// Centers each line within 300 pixels, e.g. a 200-wide line gets (300-200)>>1
					// = 50.
					m_xoffset[i] = (short)((m_width - stack.at(i))>>1);
				}
				m_width += 18;
				// Line pitch times rows plus 8 pixels of padding, minus the spare gap below the
				// last line.
				m_height = Info.TEXT_LINE_HEIGHT*m_xoffset.length + 8 - (Info.TEXT_LINE_HEIGHT-Info.CHAR_HEIGHT); 
				
				m_screenx = (Info.SCREEN_WIDTH - m_width )>>1;
				if(m_FullText&&m_fInfoTextPosY>0){
					m_screeny = m_fInfoTextPosY;
				}else{
					m_screeny = (Info.SCREEN_HEIGHT - m_height )>>1;
				}
				
				m_curMaxLine = (byte)stack.size();
			}
			else {
				if(choice!=null)
				{
					m_choiceStep = new short[2]; //0-step 1 
					Vector itemVec = new Vector();
					Vector sVec=new Vector();
					int maxw=0;
					CTool.splitString(choice,'|',sVec);	
					for(int i=0;i<sVec.size();i++)
					{
						// m_showItem holds (index, flag) pairs; a pair with flag 0 hides that
						// choice, and unlisted choices stay. It is cleared below, so it applies to
						// one call only.
						if(m_showItem!=null)
						{
							boolean tag=true;
							for(int j=0;j<m_showItem.length;j+=2)
							{
								if(m_showItem[j]==i)
								{
									tag= m_showItem[j+1]!=0;
									break;
								}
							}
							if(!tag) continue;
						}
						String str = (String)sVec.elementAt(i);
						// The item keeps its position i in the full choice string, so the result
						// is still that position when earlier choices are hidden.
						itemVec.addElement(new CItem(i,0,str,"",0,null,new short[]{-1}));
						int temp=CTool.getStringWidth(str);
						if (temp>maxw) maxw=temp;
					}
					m_showItem=null;
					maxw+=34;
					
					int exw=35;
					int exh=EX_DOU_H;
					// Caps the list plus its 35-pixel extra at Info.MAX_CHOICE_WIDTH.
					if((maxw+exw)>Info.MAX_CHOICE_WIDTH) maxw=Info.MAX_CHOICE_WIDTH-exw;
					int rowCount=(itemVec.size()>Info.MAX_CHOICE_ROW?Info.MAX_CHOICE_ROW:itemVec.size());
							short h=(short)(rowCount*Math.max(Info.CHAR_HEIGHT, 26));
					// Rows are capped at MAX_CHOICE_ROW, each at least 26 pixels, with 2 pixels
					// between; e.g. 3 rows with CHAR_HEIGHT 16 give 78+4 = 82.
					h=(short)(h+(rowCount-1)*2) ;
					int tx=((Info.SCREEN_WIDTH-(maxw+exw))>>1)+EX_WIDTH;
					int ty=((Info.SCREEN_HEIGHT-(h+exh))>>1)+EX_HEIGHT;
					short[] collide={(short)tx,(short)ty,(short)maxw,h};
					short[] collide1={(short)(tx+maxw+4),(short)ty,Info.ROLL_WIDTH,h};//hardcode
					m_choiceList=new CList(collide,collide1,null,false);
					m_choiceList.setObject(itemVec);
					// Splits the panel height into five steps plus a remainder. Paint shows
					// m_choiceStep[1] while the box grows, and update adds one step per frame,
					// e.g. 102 gives 2, 22, ..., 102.
					m_choiceStep[0]=(short) ((m_choiceList.getHeight()+EX_DOU_H)/5);
					m_choiceStep[1]=(short) ((m_choiceList.getHeight()+EX_DOU_H)%5);
				}				
				// Picks UI layout variant 1 for a plain dialog with no face; the same index drives
				// the rectangle, frame and reference point lookups.
				m_offset = !m_FullText && !m_bInfoex && !m_center && headid==-1 ;
				
				if(m_center)
				{
					m_width = CENTER_WIDTH;
					int maxW=0;
					CIntStack stack=CTool.calculateWidth(m_saying,m_width);
					m_xoffset = new short[stack.size()];
					for(int i=0;i<stack.size();i++)
					{
						if(stack.at(i)>maxW)
							maxW=stack.at(i);
					}
					for(int i=0;i<stack.size();i++)
					{
						// Centers each line against the widest one, which with 18 pixels of
						// padding also sets the box width.
						m_xoffset[i] = (short)((maxW - stack.at(i))>>1);
					}
					
					m_width = maxW + 18;
					m_height = Info.TEXT_LINE_HEIGHT*m_xoffset.length + 8 - (Info.TEXT_LINE_HEIGHT-Info.CHAR_HEIGHT); 
					
					m_screenx = (Info.SCREEN_WIDTH - m_width )>>1;
					
					if(m_FullText&&m_fInfoTextPosY>0){
						m_screeny = m_fInfoTextPosY;
					}else{
						m_screeny = (Info.SCREEN_HEIGHT - m_height )>>1;
					}
					
					m_end = m_saying.length();
					m_curMaxLine = (byte)stack.size();
				}
				else
				{
					CTool.getCollideInfo(m_manager.m_UI.m_UIAnime, m_offset?1:0, 0, CTool.m_rect);
					m_width = CTool.m_rect[2];
					// Three lines per page by default; full-text mode uses the field override if
					// positive, else the CTool value.
					m_curMaxLine = 3;
					if(m_FullText) {
						m_curMaxLine = (byte)((m_fTextMaxLine>0)?m_fTextMaxLine:CTool.m_fTextMaxLine);
					}

				    m_height = CTool.m_rect[3];
				    
					if(m_FullText){	
						m_screenx = (m_fTextPosX>0)?m_fTextPosX:CTool.m_fTextPosX;
						m_screeny = (m_fTextPosY>0)?m_fTextPosY:CTool.m_fTextPosY;
					}else{
						  m_screenx = CTool.m_rect[0];
						  m_screeny = CTool.m_rect[1];
					}
				}
					//update face
					CAnimation oldAnime = m_face;
					// A new face animation is built for any headid other than -1.
					if(headid!=-1)	
					{
						m_face = new CAnimation();				
						m_face.CreateAnime(Integer.toString(headid));
					}	
					if(oldAnime!=null) oldAnime.Release();
			}
			
			// The page end starts at the whole text; paint trims it when a page fills.
			m_end = m_saying.length();
			
			if(m_birth)
			{
				// The grow animation is skipped for a box under 11 pixels in either direction.
				if(m_width<11 || m_height<11)
				{
					m_birth = false; 
				}
				else
				{
					m_birthcount = 0 ;
					m_XStep = (short)(m_width/10);
					m_YStep = (short)(m_height/10);
					// The growth starts as a point or thin strip at the center: with width 200,
					// XStep is 20, so TempW starts at 0 and gains 40 per frame back to 200 after
					// five frames.
					m_TempX	= (short)(m_screenx+m_XStep*5);
					m_TempY = (short)(m_screeny+m_YStep*5);
					m_TempW = (short)(m_width-(m_XStep<<1)*5);
					m_TempH = (short)(m_height-(m_YStep<<1)*5);
				}	
			}	
			// Saves the virtual key state to restore on close; the keys show only while a choice
			// list is up.
			m_virkeyshow = m_manager.m_virKey.getVisible();
			m_manager.m_virKey.setVisible(m_choiceList!=null);
		}		
	}	

	public void update()
	{
		if(m_running)
		{
			if(m_birth)
			{						
				m_TempX	-= m_XStep;	
				m_TempY -= m_YStep;
				m_TempW += (m_XStep<<1);
				m_TempH += (m_YStep<<1);
				m_birthcount++;
				if(m_choiceList!=null) m_choiceStep[1]+=m_choiceStep[0];
				// The sixth update ends the growth; paint has then already drawn the full size.
				if(m_birthcount>5)
					m_birth = false;
			}
			else
			{		
				// m_movie false means the current page is fully shown.
				if(!m_movie)
				{		
					// Centered text closes by itself after m_use_delay frames, with no key needed.
					if(m_center)
					{
						m_delay++;
						if(m_delay>m_use_delay)
						{
							m_over = true;	
						}							
					}
					else
					{
						// After a skip press, m_PressKeyDelay blocks paging for six frames, so one
						// press does not both reveal and advance.
						if(m_PressKeyDelay<1)
							switch(CInput.getKeyState())
							{
							case 16:
							case 32:	
								m_movie = true;
								// At the end of the text the box closes unless a choice list is
								// up, which closes when its update returns 2. Otherwise the next
								// page starts at m_end, and m_end is reset so paint can find the
								// new page end.
								if(m_end>=m_saying.length())
								{
									if(m_choiceList==null)	
										m_over = true;	
								}
								else
								{	
									m_start = m_end;
									m_textCount = m_end;
									m_end = m_saying.length();	
									CInput.Clear();
								}
								break;
							default:
								break;
							}
						else 
							m_PressKeyDelay--;	
					}
					
					if(m_over)
					{
						m_manager.m_virKey.setVisible(m_virkeyshow);	
						if(m_face != null) m_face.Release();
						m_face = null;	
						if(m_choiceList!=null)
						{
							// The result is the original choice index kept in the selected item.
							m_manager.m_Result = ((CItem)m_choiceList.m_object).m_Index;
							m_choiceList.release();
							m_choiceList = null;
							m_choiceStep =null;
						}	
						m_running = false;	
						if(!m_FullTextNotWait)	m_manager.m_waitcount--;
						m_manager.m_StopCount--;
						CInput.Clear();
					}	
				}
				else if(!m_center)
				{	
					// Key 16 while typing shows the rest of the page at once.
					if(CInput.getKeyState()==16)
					{
						if(m_PressKeyDelay<1)
						{
							m_PressKeyDelay=6;		
						}	
						m_textCount = m_saying.length();
						
						CInput.Clear();
					}
				}
				
				if(m_choiceList!=null)
				{
					switch(m_choiceList.update(m_end>=m_saying.length()))
					{
					case 2:
						m_over = true;
						break;
					default:
						break;
					}						
				}
				// One more character per frame while typing; once the page is shown, the arrow
				// animation runs instead.
				if(m_movie)									
					m_textCount++;
				else
					m_ArrowAni.Update(true); 				
			}		
		}
	}		
	
	public void paint(Graphics g )
	{
		if(m_running||!m_close)
		{
			CAnimation UIAnnime = m_manager.m_UI.m_UIAnime;
			
			g.setClip(0,0,Info.SCREEN_WIDTH,Info.SCREEN_HEIGHT);
			if(m_isBox && !m_FullText)
			{
				// While growing, only the expanding rectangles are drawn and nothing else.
				if(m_birth)
				{			
					if(m_saying.length()!= 0)
						CTool.FillRect(g,((m_center||m_bInfoex)?1:3),m_TempX,m_TempY,m_TempW,m_TempH);
					if(m_choiceList!=null)
						CTool.FillRect(g,1,m_choiceList.getX()-EX_WIDTH,m_choiceList.getY()-EX_HEIGHT,
									m_choiceList.getWidth()+EX_DOU_W+Info.ROLL_WIDTH+4,m_choiceStep[1]);
					return;	
				}
				else if(m_saying.length()!= 0)
				{					
					if(m_center||m_bInfoex)					
				 		CTool.FillRect(g,(m_center||m_bInfoex)?1:0,m_screenx,m_screeny,m_width,m_height);
					else
						CTool.drawRectEx(g,UIAnnime,m_offset?1:0,1);
				}
			}
	    	
			int line = 0;
			int y = 0;
			int lx = 0,lw = 0;				
			
			if(m_face!=null)
			{
				CTool.getRefrencePointInfo(UIAnnime,m_offset?1:0,1,CTool.m_rect);	
				m_face.drawFrame(g, 0, CTool.m_rect[0],CTool.m_rect[1]);
				CTool.getRefrencePointInfo(UIAnnime,m_offset?1:0,2,CTool.m_rect);	
				m_face.drawFrame(g, 1, CTool.m_rect[0],CTool.m_rect[1]);
			}
							
			if(!m_center&&!m_bInfoex)
			{		
				if(m_FullText)
				{
					  lx = m_screenx;
				      y  = m_screeny;
				      lw = 0;	
				}
				else
				{
					CTool.getCollideInfo(UIAnnime, m_offset?1:0, 0, CTool.m_rect);
					lx = CTool.m_rect[0];
					y  = CTool.m_rect[1];
					lw = CTool.m_rect[2];
				}				
			}
			else
			{
				lx = m_screenx + 9;
				y = m_screeny + 4;
			}
				
			if(m_choiceList!=null)
			{			
				CTool.FillRect(g,1,m_choiceList.getX()-EX_WIDTH,m_choiceList.getY()-EX_HEIGHT,
								m_choiceList.getWidth()+EX_DOU_W+Info.ROLL_WIDTH+4,m_choiceList.getHeight()+EX_DOU_H);	
				m_choiceList.paint(g);
			}
			
			g.setColor( CTool.m_COLOR_C ) ;
			boolean showframe = false;
			int i = 0;
		
			int offsetX = 0;
			if(m_center||m_bInfoex)	offsetX=m_xoffset[0];
			
			int x1 = lx+offsetX;
				
			int row = 0;
			int drawcount = m_start;
			
			// The loop starts at 0, not m_start, so escapes before the page still set color and
			// row count; characters are only drawn from m_start on.
			for(i=0;i<m_end;i++)
			{
				char c = m_saying.charAt(i);
				// A backslash plus a code character take two positions; 'n' breaks the line, 'c',
				// 'b' and a digit set the color, 'f' and 'g' switch the frame, and 'd' and 'e'
				// draw icons counted as one character.
				if(c== '\\')
				{
					char code = m_saying.charAt(i+1); 
					switch(code)
					{
					case 'n':
						row++;
						if(i>=m_start) 
						{
							line++;
							if(line >= m_curMaxLine)
							{
								m_movie = false;
								// Page full at a newline: the loop ends, and the next page starts
								// at the code character, which the backslash consumes on the next
								// pass.
								m_end = i+1;
								continue;
							}
							else 
							{		
								y += Info.TEXT_LINE_HEIGHT;
								x1 = lx;
								if(m_center||m_bInfoex)	
								{
									x1+=m_xoffset[row];
								}						
							}											
						}
						break;
					case 'c':
						g.setColor(CTool.m_COLOR_C);
						break;
					case 'b':
						g.setColor(CTool.m_COLOR_B);
						break;
					case 'f'://set frame
						showframe = true;
						break;
					case 'g'://clear frame
						showframe = false;
						break;
					case 'd'://gold
						if(i>=m_start) 
						{
							g.drawImage(CTool.m_Gold,x1,Info.GOLD_TOP_OFFSET+y,18);
							drawcount++;	
							x1 += 26;
							i++;
							continue;
						}
						break;
					case 'e'://fetch
						if(i>=m_start) 
						{
							g.drawImage(CTool.m_Fetch,x1,Info.FETCH_TOP_OFFSET+y,18);
							drawcount++;	
							x1 += 21;
							i++;
							continue;
						}
						break;
					default:
						if(code>='0'&&code<='9'){
							g.setColor(CTool.m_Color[code-'0']);
						}
							
						break;
					}	
					// If the escape ends the range, m_end grows so the character after it is
					// reached.
					if(i>=m_end-1)
						m_end++;
					i++;
					// An escaped quote falls through and is drawn as a plain quote character.
					if(code!='"') 
						continue;
					c = code;
				}
				if(i>=m_start)	
				{
					int wrapWidth;
					if(!m_center && !m_bInfoex){
						if(m_FullText){
							wrapWidth = (m_fTextMaxWidth>0)?m_fTextMaxWidth:CTool.m_fTextMaxWidth;
							if(wrapWidth == -1) 
								wrapWidth = m_width-9;
						}else{
							wrapWidth = lw;
						}
					}
					else
						wrapWidth = m_width-9;
					// Wrap when the next character would pass the right edge lx+wrapWidth.
					if((x1+CTool.charWidthEX(c))>wrapWidth+lx)
					{
						row++;
						line++;				
						
						// Page full on wrap: this character becomes the first of the next page.
						if(line >= m_curMaxLine)
						{
							m_movie = false;
							m_end = i;
							break;
						}
						else
						{
							y += Info.TEXT_LINE_HEIGHT;
							x1 = lx;
							if(m_center||m_bInfoex){
								x1 += m_xoffset[line];
							}						
						}						
					}	
					x1 += CTool.drawChar(g,c,x1,y+1,showframe);	
					drawcount++;	
				}
				if(drawcount>=m_textCount)
					break;
			}
			
			// Typing ends once the loop has gone past the whole text.
			if(m_movie&&i>=m_saying.length()) m_movie = false;
			if(!m_movie&&!m_center)	
			{
				// The continue arrow shows once the page is complete, except for centered text.
				if(m_bInfoex)
					m_ArrowAni.Render(g, m_screenx + m_width - 9, m_screeny + m_height - 4);
				else if(m_saying.length()!= 0){
					CTool.getRefrencePointInfo(UIAnnime,m_offset?1:0,0,CTool.m_rect);
					m_ArrowAni.Render(g, CTool.m_rect[0],CTool.m_rect[1]);
				}
			}
		}
	}
	
	public void pointerPressed(int x,int y)
	{
		
		// Taps are ignored for centered text and while the box grows; with no choice list, a tap
		// acts as key 16, which update treats as skip or next page.
		if(!m_center&&!m_birth)
		{
			if(m_choiceList!=null)
				m_choiceList.pointerPressed(x, y);
			else
				CInput.SetKey(16);	
		}
	}
			
}
