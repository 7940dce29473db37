/*
 * Draws a map of 24-pixel tiles through an off-screen ring buffer, and answers height-based
 * collision queries. The buffer is whole tiles, at least one tile larger than the screen each way.
 * LoadMap reads the tile, transform and block layers and spawns the map's static sprites.
 * RectifyView places the viewport around a point or centers a small map, and Reflush repaints the
 * whole buffer for that viewport. After that, Process repaints only the column and row scrolling
 * into view and moves the ring origin, Render unwraps the ring onto the screen in four clipped
 * pieces, and ChangeMapInfo edits a cell and repaints it in place when it is buffered.
 */
package com.ixtafen.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class CMap
{
	public short m_MapRow;

	/**
	 * Map size in tiles; cell (col, row) sits at index row*m_MapCol+col in every layer array.
	 */
	public short m_MapCol;

	public String m_MapPath;

	/**
	 * Lower tile layer: 0 is an empty cell filled with the buffer colour, any other byte is a
	 * 1-based unsigned index into the tile sheet.
	 */
	public byte[] m_mapinfo_low;

	/**
	 * Upper tile layer drawn over the lower one; null when the map file has 2 or fewer layers, and
	 * drawMap then skips it.
	 */
	public byte[] m_mapinfo_high;
	/**
	 * Block heights read as unsigned 0..255; a target of 255 always blocks, and outside the map
	 * counts as 255.
	 */
	public byte[] m_mapblock;
	public byte[] m_low_transform;
	public byte[] m_high_transform;
	/**
	 * Viewport origin in map pixels; negative on a centered axis, e.g. -120 for a 240-pixel map on
	 * a 480-pixel screen.
	 */
	public int m_ViewProtX = 0;
	public int m_ViewProtY = 0;
	public int m_Width;
	public int m_Height;
	/**
	 * Map column and row held by the buffer slot at the ring origin; Process compares them with
	 * the viewport's tile to decide what to repaint.
	 */
	private short m_LeftPos;
	private short m_TopPos;
	/**
	 * Set by RectifyView when the map fits the screen on that axis; that axis then neither scrolls
	 * nor is placed again until ReLoadMap clears it.
	 */
	private boolean m_HCenter;
	private boolean m_VCenter;
	/**
	 * Whole tiles covering the screen plus one; the constructor adds another tile when the width
	 * is not a multiple of 24, so 250 gives 264 and then 288.
	 */
	private short m_BufferWidth = (short)((CGameApp.SCREEN_WIDTH / 24) * 24 + 24);
	/* 缓冲区的宽和高 */
	private short m_BufferHeight;
	/* 一屏显示的格子的行数和列数 */
	private short m_ScreenRow ;
	private short m_ScreenCol;
	/**
	 * Ring origin: the buffer pixel where the column at m_LeftPos (and the row at m_TopPos)
	 * starts, always a multiple of 24 below the buffer size, and 0 after Reflush.
	 */
	private short m_KaMaKeX;
	private short m_KaMaKeY;
	/**
	 * Tiles per row of the sheet, used to split a tile index into sheet row and column.
	 */
	private short m_PicColNum;
	private String m_ImageName;
	private Image m_Img;
	public Image m_ImageBuffer;
	private Graphics m_Graphics;

	public CMap()
	{
		if(CGameApp.SCREEN_WIDTH % 24 != 0)
		{
			m_BufferWidth += 24;
		}

		m_BufferHeight = (short)((CGameApp.SCREEN_HEIGHT / 24) * 24 + 24);
		if(CGameApp.SCREEN_HEIGHT % 24 != 0)
		{
			m_BufferHeight += 24;
		}
		// Both buffer sizes are whole multiples of 24, so these counts come out exact, e.g. 504 /
		// 24 = 21 columns.
		m_ScreenRow = (short)(m_BufferHeight / 24);
		if ( m_BufferHeight % 24  != 0 )
			m_ScreenRow += 1;
		m_ScreenCol = (short)(m_BufferWidth / 24);
		if( m_BufferWidth % 24 != 0)
			m_ScreenCol +=1;
		m_ImageBuffer = Image.createImage(m_BufferWidth, m_BufferHeight);
		m_Graphics = m_ImageBuffer.getGraphics();
	}

	/**
	 * Frees the buffer and drops the tile sheet from the resource cache; the layer arrays stay
	 * set.
	 */
	public void Release()
	{
		m_Graphics = null;
		m_ImageBuffer = null;
		CResource.removeImage(m_ImageName);
		m_Img = null;
	}

	/**
	 * Because the centering flags are cleared here, RectifyView has to run again to decide
	 * centering for the new map.
	 */
	public void ReLoadMap(String ImageName, String MapName)
	{
		m_ViewProtX = 0;
		m_ViewProtY = 0;
		m_VCenter = false;
		m_HCenter = false;
		// The tile sheet is reloaded only when the name differs from the current one; the view and
		// centering are reset on every call.
		if(m_ImageName == null || !ImageName.equals(m_ImageName))
		{
			if(m_ImageName != null)
			{
				CResource.removeImage(m_ImageName);

			}
			m_ImageName = ImageName;
			m_Img = CResource.appendImage(m_ImageName);
			// A 240-pixel-wide sheet gives 10 tiles per row.
			m_PicColNum = (short)(m_Img.getWidth()/24);
		}
		LoadMap(MapName);
	}

	/*1. 用来改变地图信息,并重绘该块砖
	2. LayerNum表示改变第几层,第2层为阻挡层
	3. col,row 表示该块砖在第几列,第几行
	4. info 表示该砖的索引到生成的砖图素材中取图块
	5. transform 为该砖的旋转标志
	*/
	public void ChangeMapInfo(int LayerNum,int col,int row ,int info ,int transform)
	{
		// Row-major: col 3, row 2 on a 10-column map is index 23. A LayerNum outside 0–2 stores
		// nothing but still takes the redraw path below.
		int pos = m_MapCol * row + col;
		switch(LayerNum)
		{
			case 0:
				m_mapinfo_low[pos] = (byte) info;
				m_low_transform[pos] = (byte)transform;
			break;
			case 1:
				m_mapinfo_high[pos] = (byte)info;
				m_high_transform[pos] = (byte)transform;
			break;
			case 2:
				m_mapblock[m_MapCol*row+col] = (byte)info;
			break;
		}
		/*阻挡层以外的图层需要重绘*/
		if(LayerNum!=2)
		{
			//使用实时显示
			if(col>=m_LeftPos && col<m_LeftPos+m_ScreenCol
					&& row>=m_TopPos && row<m_TopPos+m_ScreenRow)
			{
				// Buffer cell of a buffered tile, wrapped by the ring origin: col-m_LeftPos = 3,
				// m_KaMaKeX = 456 and width 504 give (72+456)%504 = 24. A centered map is offset
				// as in Reflush.
				drawMap(row,col, (((col-m_LeftPos)*24+m_KaMaKeX ) % m_BufferWidth) + (m_HCenter ? (CGameApp.SCREEN_WIDTH - m_Width) >> 1 : 0),
						(((row-m_TopPos)*24+m_KaMaKeY ) % m_BufferHeight ) + (m_VCenter ? (CGameApp.SCREEN_HEIGHT - m_Height) >> 1 : 0));
			}
		}
	}

	public void Render(Graphics g)
	{
		int x,y;
		// x and y are the negative sub-tile scroll, e.g. view x 53 gives -5; a centered axis uses
		// 0 because its offset was drawn into the buffer.
		if(m_HCenter)
		{
			x = 0;
		}
		else
		{
			x = -(m_ViewProtX  % 24 );
		}
		if(m_VCenter)
		{
			y = 0;
		}
		else
		{
			y = -(m_ViewProtY % 24 );
		}
		//1 
		g.setClip(0,0,CGameApp.SCREEN_WIDTH,CGameApp.SCREEN_HEIGHT);
		// Piece 1: the buffer from the ring origin to its right and bottom edges, shifted so the
		// origin lands at (x, y).
		g.clipRect(x, y, m_BufferWidth - m_KaMaKeX, m_BufferHeight - m_KaMaKeY);
		g.drawImage(m_ImageBuffer, x - m_KaMaKeX, y - m_KaMaKeY, 18);
		/* 2 */
		if(m_KaMaKeX > 0 )
		{
			g.setClip(0, 0, CGameApp.SCREEN_WIDTH, CGameApp.SCREEN_HEIGHT);
			// Piece 2: the buffer's left strip, m_KaMaKeX wide, placed right after piece 1; width
			// 504, origin 456 and x -5 put buffer column 0 at screen x 43.
			g.clipRect(m_BufferWidth + x - m_KaMaKeX, y, m_KaMaKeX, m_BufferHeight - m_KaMaKeY);
			g.drawImage(m_ImageBuffer, m_BufferWidth + x - m_KaMaKeX, y - m_KaMaKeY, 18);
		}
		/* 3 */
		g.setClip(0, 0, CGameApp.SCREEN_WIDTH, CGameApp.SCREEN_HEIGHT);
		// Piece 3: the top strip, m_KaMaKeY high, placed below piece 1; with that origin at 0 the
		// clip is empty.
		g.clipRect(x, m_BufferHeight + y - m_KaMaKeY, m_BufferWidth - m_KaMaKeX, m_KaMaKeY);
		g.drawImage(m_ImageBuffer, x - m_KaMaKeX, m_BufferHeight + y - m_KaMaKeY,
				18);
		/* 4 */
		if(m_KaMaKeY > 0 )
		{
			g.setClip(0, 0, CGameApp.SCREEN_WIDTH, CGameApp.SCREEN_HEIGHT);
			// Piece 4: the buffer's top-left corner, shown at the bottom right when both origins
			// are nonzero.
			g.clipRect(m_BufferWidth + x - m_KaMaKeX, m_BufferHeight + y - m_KaMaKeY, m_KaMaKeX, m_KaMaKeY);
			g.drawImage(m_ImageBuffer, m_BufferWidth + x - m_KaMaKeX, m_BufferHeight + y - m_KaMaKeY, 18);
		}
		g.setClip(0, 0, CGameApp.SCREEN_WIDTH , CGameApp.SCREEN_HEIGHT);
	}
	/* 根据视口坐标的变化,判断是否需要重刷背景*/
	public void Process()
	{
		short left,top;
		/*确定左上角的下标*/
		if(m_HCenter)
		{
			left = 0;
		}
		else
		{
			left = (short)(m_ViewProtX /24);
		}
		if(m_VCenter)
		{
			top = 0;
		}
		else
		{			top = (short)(m_ViewProtY / 24);
		}
		/* 如果没有改变 就不刷新 */
		if(left == m_LeftPos && top == m_TopPos)
		{
			return;
		}
		// Each call repaints at most one column and one row, so the view has to move no more than
		// one tile per axis between calls for the buffer to stay in step.
		int i,bufX,bufY,xCol,yRow;
		xCol = -1;
		yRow = -1;
		if(!m_HCenter)
		{
			// Scrolling left, the origin steps back a tile, wrapping, and the new left column is
			// painted into that slot; scrolling right, the new column is painted into the current
			// origin slot, which held the column just left behind, and the origin then advances.
			if(left < m_LeftPos)
			{
				m_KaMaKeX -= 24;
				if(m_KaMaKeX < 0)
				{
					m_KaMaKeX += m_BufferWidth;
				}
			}
			bufX = m_KaMaKeX;
			bufY = m_KaMaKeY;
			if(left < m_LeftPos)
			{
				m_LeftPos = left;
				xCol = left;
			}
			else
			if(left > m_LeftPos)
			{
				// E.g. m_LeftPos 3 to 4 with 21 columns paints column 24 into the slot that held
				// column 3.
				xCol = left + m_ScreenCol - 1;
			}
			if (xCol != -1)
			{
				i = 0;
				int offY = 0;
				if(m_VCenter)
				{
					offY = ( CGameApp.SCREEN_HEIGHT - m_Height ) >> 1;
				}

				while(i < m_ScreenRow)
				{
					// Cells go down from the vertical origin and wrap at the buffer bottom; the
					// vertical offset applies only when that axis is centered.
					drawMap( m_TopPos + i, xCol, bufX, bufY + offY);
					bufY += 24;
					bufY %= m_BufferHeight;
					i++;
				}
			}
			if (left > m_LeftPos)
			{
				m_LeftPos = left;
				m_KaMaKeX += 24;
				m_KaMaKeX %= m_BufferWidth;
			}
		}
		// Rows follow the same scheme after the column step, so the new row spans the updated
		// m_LeftPos.
		if(!m_VCenter)
		{
			if ( top < m_TopPos )
			{
				m_KaMaKeY -= 24;
				if ( m_KaMaKeY < 0 )
					m_KaMaKeY += m_BufferHeight;
			}
			bufX = m_KaMaKeX;
			bufY = m_KaMaKeY;
			if ( top < m_TopPos )
			{
				m_TopPos = top;
				yRow = top;
			}
			else
			if ( top > m_TopPos )
			{
				yRow = top + m_ScreenRow - 1;
			}
			if ( yRow != -1 )
			{
				i = 0;
				int offX = 0;
				if(m_HCenter)
				{
					offX = ( CGameApp.SCREEN_WIDTH - m_Width ) >> 1;
				}

				while ( i < m_ScreenCol )
				{
					drawMap( yRow, m_LeftPos + i, bufX + offX, bufY );
					bufX += 24;
					bufX %= m_BufferWidth;
					i ++;
				}
			}
			if ( top > m_TopPos )
			{
				m_TopPos = top;
				m_KaMaKeY += 24;
				m_KaMaKeY %= m_BufferHeight;
			}
		}
	}

	/* 根据视口坐标,刷新所有背景图 */
	public void Reflush()
	{
		// Clearing to black first leaves centered margins and cells outside the map black.
		m_Graphics.setClip( 0, 0, m_BufferWidth, m_BufferHeight );
		m_Graphics.setColor( 0x000000 );
		m_Graphics.fillRect( 0, 0, m_BufferWidth, m_BufferHeight );

		if (m_HCenter == true)
		{
			m_LeftPos = 0;
		}
		else
		{
			m_LeftPos = (short)(m_ViewProtX / 24);
		}

		if (m_VCenter == true)
		{
			m_TopPos = 0;
		}
		else
		{
			m_TopPos = (short)(m_ViewProtY / 24);
		}
		// With the origin at 0, tile (m_TopPos+i, m_LeftPos+j) goes at buffer pixel (j*24, i*24)
		// plus any centering offset.
		m_KaMaKeX = 0;
		m_KaMaKeY = 0;
		int scr_Row = m_ScreenRow;
		// Clamped to the tiles left in the map: a 15-row map with m_TopPos 0 and 14 screen rows
		// paints 14, a 10-row map paints 10.
		if ( ( m_TopPos + scr_Row ) > m_MapRow )
		{
			scr_Row = m_MapRow - m_TopPos;
		}
		int scr_Col = m_ScreenCol;
		if ( ( m_LeftPos + scr_Col ) > m_MapCol )
		{
			scr_Col = m_MapCol - m_LeftPos;
		}
		int offX = 0, offY = 0;
		if (m_HCenter == true)
		{
			// Half the spare screen, e.g. (480 - 240) >> 1 = 120, so a small map sits in the
			// middle.
			offX = ( CGameApp.SCREEN_WIDTH - m_Width ) >> 1;
		}
		if (m_VCenter == true)
		{
			offY = ( CGameApp.SCREEN_HEIGHT - m_Height ) >> 1;
		}
		int i, j;
		int k, start = 0;
		int size = scr_Row * scr_Col;
		// One counter walks the cells row by row: with 10 columns, k 23 is row 2, column 3.
		while (start < size)
		{
			k = start++;
			i = k / scr_Col;
			j = k % scr_Col;
			drawMap( m_TopPos + i, m_LeftPos + j, j * 24 + offX, i * 24 + offY );
		}
	}


	/**
	 * Centers the view on the middle of the tile at (x, y) and clamps it to the map: screen 480,
	 * map 960, x 900 gives 672, then 480 at the right edge.
	 */
	public void RectifyView( int x, int y)
	{
		if (m_HCenter == false)
		{
			if (m_Width > CGameApp.SCREEN_WIDTH )
			{
				m_ViewProtX = x + ( 24 / 2 ) - ( CGameApp.SCREEN_WIDTH / 2 );
				if (( m_ViewProtX + CGameApp.SCREEN_WIDTH ) > m_Width)
				{
					m_ViewProtX = m_Width - CGameApp.SCREEN_WIDTH ;
				}
				if ( m_ViewProtX < 0 )
				{
					m_ViewProtX = 0;
				}
			}
			else
			{
				// Unary minus binds before >>, so screen 480 and map 240 give -120.
				m_ViewProtX = (short)( -(CGameApp.SCREEN_WIDTH - m_Width) >> 1);
				m_HCenter = true;
			}
		}

		if (m_VCenter == false)
		{
			if (m_Height > CGameApp.SCREEN_HEIGHT)
			{
				m_ViewProtY = y + ( 24 / 2 ) - ( CGameApp.SCREEN_HEIGHT / 2 );
				if (( m_ViewProtY + CGameApp.SCREEN_HEIGHT ) > m_Height)
					m_ViewProtY = m_Height - CGameApp.SCREEN_HEIGHT;
				if ( m_ViewProtY < 0 )
					m_ViewProtY = 0;
			}
			else
			{
				m_ViewProtY = (short)( -(CGameApp.SCREEN_HEIGHT - m_Height) >> 1);
				m_VCenter = true;
			}
		}
	}

	/**
	 * Paints one map cell into the buffer at (clipx, clipy), lower layer then upper layer, clipped
	 * to that cell; cells outside the map are skipped and keep what the buffer holds.
	 */
	private void drawMap( int r, int c, final int clipx, final int clipy )
	{
		if (r <= -1 || r >= m_MapRow)
			return;
		if (c <= -1 || c >= m_MapCol)
			return;
		int row,col;

		int pos = (m_MapCol * r + c);
		m_Graphics.setClip( clipx, clipy, 24, 24 );

		int info = m_mapinfo_low[pos];
		if( info == 0 )
		{
			m_Graphics.fillRect( clipx, clipy, 24, 24);
		}
		else{
			info--;
			if(info<0)
				info+= 256;//按无符号字节处理
			// With 10 tiles per row, byte 23 becomes 22, sheet row 2, column 2, source (48, 48);
			// byte -1 becomes index 254.
			row = (info/m_PicColNum );
			col = (info%m_PicColNum);
			CAnimation.drawRegion(m_Graphics, m_Img, col*24, row*24, 24, 24,
					m_low_transform[pos], clipx, clipy, 18);
		}


		if (m_mapinfo_high != null)
		{
			m_Graphics.setClip( clipx, clipy, 24, 24 );
			// 0 leaves the lower tile showing; other values are 1-based unsigned, as below.
			info = m_mapinfo_high[pos];
            if( info != 0 )
            {
            	info--;
				if(info<0)
					info+= 256;
				row = (info/m_PicColNum );
				col = (info%m_PicColNum);
				CAnimation.drawRegion(m_Graphics, m_Img, col*24, row*24, 24, 24,
						m_high_transform[pos], clipx, clipy, 18);
            }
		}
	}

	// >1 ,true collide
	public boolean isCollide( int oldX, int oldY, int tagX, int tagY, boolean isPixel )
	{
		// Pixels become tiles, rounding down, so pixels -23..-1 fall outside the map.
		if (isPixel == true)
		{
			oldX /= 24;
			oldY /= 24;
			tagX = Math.floorDiv(tagX, 24);
			tagY = Math.floorDiv(tagY, 24);
		}
		boolean b;
		// Outside the map blocks; inside, e.g. a step from height 3 to 4 passes and 3 to 5 does
		// not.
		if ((tagX < 0) || (tagX >= m_MapCol) || tagY < 0 || tagY >= m_MapRow )
		{
			b = true;
		}
		else
		{

			int temp = m_mapblock[m_MapCol*tagY+tagX];
			if(temp < 0)
			{
				temp += 256;
				if(temp == 255)
				{
					return true;
				}
			}
			// 障碍前的高度
			int temp2 = m_mapblock[m_MapCol*oldY+oldX];
			if(temp2 < 0)
				temp2 += 256;
			b = Math.abs(temp - temp2) > 1; //高度差大于1则不可跨越
		}
		return b;
	}

	/**
	 * Returns the raw unsigned height 0..255 instead of a verdict; CMySprite.fly compares these
	 * across a sprite's corners.
	 */
	public int getCollide( int x, int y, boolean isPixel )
	{
		int collideStaus;
		if (isPixel == true)
		{
			x = Math.floorDiv(x, 24);
			y = Math.floorDiv(y, 24);
		}
		if (x < 0 || x >= m_MapCol || y < 0 || y >= m_MapRow)
		{
			collideStaus = 255;//外边按最高度阻挡
		}
		else
		{
			int temp = m_mapblock[m_MapCol * y + x];
			if(temp < 0)
				temp += 256;
			collideStaus = temp;
		}
		return collideStaus;
	}

	public void LoadMap(String mapName)
	{
		// Skipped when the path already is mapName, so sprites are not added twice. The
		// read order is fixed: int columns, int rows, byte layer count, low tiles, low transforms,
		// upper tiles and transforms only when the count exceeds 2, block heights, then a short
		// sprite count.
		if(m_MapPath == null || !m_MapPath.equals(mapName))
		{
			m_MapPath = mapName;
			CTool.OpenFile(mapName);
			m_MapCol = (short)CTool.readInt();
			m_MapRow = (short)CTool.readInt();

			// Pixel size of the map, used by RectifyView for clamping and centering.
			m_Height = (short)( m_MapRow * 24 );
			m_Width = (short)( m_MapCol * 24 );

			byte MapLayerNum = CTool.ReadByte();
			/* 读取砖索引信息 */
			int size = m_MapRow*m_MapCol;
			/*底层*/
			m_mapinfo_low = new byte[ size ];
			m_low_transform = new byte[size];
			CTool.Read(m_mapinfo_low,size);
			CTool.Read(m_low_transform,size);
			if( MapLayerNum > 2)
			{
				m_mapinfo_high = new byte[ size ];
				m_high_transform = new byte[size];
				CTool.Read( m_mapinfo_high,size );
				CTool.Read(m_high_transform,size);
			}else
			{
				m_mapinfo_high = null;
				m_high_transform = null;
			}//读取阻挡信息
			m_mapblock = new byte[ size ];
			CTool.Read( m_mapblock, size );// 读阻挡信息
			// Each sprite record is five shorts: x, y, an animation name written as a number, a
			// sequence index and a start frame.
			size = CTool.readShort();
			for(int i = 0; i < size; i++)
			{
				short x = CTool.readShort();
				short y = CTool.readShort();
				String tempName = Integer.toString(CTool.readShort());
				short animeindex = CTool.readShort();
				short frame = CTool.readShort();
				// Index -1 means update never hands it to a control and only keeps it standing;
				// setPos with turn -1 leaves its facing at -1.
				CMySprite unit = new CMySprite(-1, CMySprite.SPRITE, "",	(byte) 0, (byte) 0, tempName, null, null, (byte)0, null,0);

				unit.m_animation.SetAnimation(animeindex);
				unit.m_animation.setCurrentFrame(frame);
				unit.setPos(x, y, (byte) -1);
				Instance.m_instance.m_Scene.m_SpriteManager.addElement(unit);
			}
			CTool.CloseFile();
		}
	}
}
