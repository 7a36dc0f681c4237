/*
 * Splits a text into fixed pages of character cells and draws one page at a time, or wraps it into
 * lines that rise through a clip rectangle with a gray fade. Paging needs paginate before drawPage
 * and nextPage. Scrolling needs initScroll before drawScroll, which is called once per frame and
 * moves the text itself until isFinished returns true. Both modes share font, charWidth and
 * rowCount, so initScroll changes the row count that drawPage uses.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//游戏的故事类
public final class TextPager {
	//scroll
	private Font font;				//显示所使用的字体
	/**
	 * Used as the column width, and plus 2 pixels as the row height.
	 */
	private int charWidth;			//字符的宽度  考虑汉字
	private String currentPage;		//当前显示页的内容
	private int fadeLevels[];			//淡入淡出---滚动文本显示
	private int clipX, clipY,clipWidth, clipHeight;
	/**
	 * It is also added to each line's y, so the text rises one pixel per frame while this counts
	 * down.
	 */
	private int pauseFrames;         //控制第一行文本开始上移前暂停的帧数
	private int scrollOffset;			//滚动文本当前显示行相对于第一行的下移量
	private int rowCount;			//滚动文本显示时屏包含的字符行数
	private int firstLine;			//显示文本时的第一行的编号
	private String wrappedLines[];  //将原来所有的字符串用换行符换均匀的换行    [0] 第一行等等
	private boolean finished;
	//paginate
	private int columnCount;			//显示文本时列数
	private int offsetX;				//X偏移
	private int offsetY;
	private int charIndex = 0;		//当前页通过分页得到的结果（文本总内容以时用换行符分开为几个），
										//所存储的字符串在text中的起始位置
	private int pageStart = 0;		//分页前后的次行字符串在text中的起始位置
	private int pageEnd = 0;
	private String text;
	private char breakChar = '&';    //换行符 '&'
	private int originX,originY;
	/**
	 * Ends as the index of the last page, one less than pages.size(), because the final page is
	 * added without incrementing it.
	 */
	public int pageCount;			//全部分页数目
	public int pageIndex; 
	private int color = -1;
	private Vector pages = new Vector();
	
	public static TextPager instance = new TextPager(); 
	
    public TextPager(){
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		charWidth = font.charWidth('国');	
	}
    
    /**
     * Keeps charWidth matched to the font that paginate and initScroll size cells with.
     */
    private void setFont(Font font) {
		this.font=font;
		charWidth = this.font.charWidth('国');
	}

//paginate 
	/**
	 *  对字符串进行分页
	 * @param font  字体
	 * @param text  字符串内容
	 * @param x		x--X的起始坐标
	 * @param y		y--Y方向的起始坐标
	 * @param w     w--分页的宽度
	 * @param h		h--分页的高度
	 */
	public final void paginate(Font font, String text, int x, int y, int w, int h){
		originX = x; originY = y;
		setFont(font);
		pages.removeAllElements();
		pageIndex = 0;pageCount=0;
		this.text = text;charIndex = 0;pageStart = 0;pageEnd = 0;
		// For example, with w=100 and charWidth=12 there are 8 columns and offsetX=2; with h=100
		// rows are 14 pixels high, giving 7 rows and offsetY=1.
		this.columnCount = w / charWidth;
		this.offsetX = (w - (columnCount * charWidth)) / 2;
		this.rowCount = h / (charWidth + 2);
		this.offsetY = (h - (rowCount*(charWidth + 2))) / 2;
		while(true){
			pageStart = charIndex;			//字符换行处
			for(int i = 0; i < rowCount; ++i){		//每页行数
				for(int j = 0; j < columnCount; ){	//列数
					if(charIndex >= this.text.length())	//字符的判断位置不能越界
						break;
					if(this.text.charAt(charIndex) == breakChar){	//碰到换行符时
						charIndex++;
						// The break ends its row wherever it lands, as drawPage ends it.
						break;
					}else{
						++charIndex;
						++j;
					}
				}
			}
			pageEnd = charIndex;	   //换行后 字符串应该重新开始的地方
			if (pageEnd>text.length()){
				pages.addElement(new String(text.substring(pageStart,pageEnd-1)));
				break;
			}
			// An empty text ends here at once with one empty page.
			if (pageEnd==text.length()){   //字符串末尾处理结束
				pages.addElement(new String(text.substring(pageStart,pageEnd)));
				break;
			}
			// A page ending exactly at the text's end goes through the branch above, so no
			// trailing empty page is added.
			pages.addElement(new String(text.substring(pageStart,pageEnd)));
			++pageCount;
		}
		currentPage = (String)pages.elementAt(pageIndex);
		System.out.println("原str长度="+text.length());
		System.out.println(currentPage.length());
		System.out.println(pageIndex+"    "+pageCount);
	}
	
	public final void setColor(int color){
		this.color = color;
	}

	public final void initScroll(Font font, String text, int x, int y, int w, int h){
		setFont(font);
		finished = false;
		//scroll
		clipX = x; clipY = y;
		clipWidth = w;
		clipHeight = h;

		this.wrappedLines = MathUtil.wrapText(font, text, breakChar, clipWidth);
		// The extra row covers the partly visible line between positions.
		rowCount = (clipHeight / (charWidth + 2)) + 1;
		firstLine = 0;
		scrollOffset = 0;
		pauseFrames=clipHeight;
		//fadeIns
		fadeLevels = new int[wrappedLines.length];
		for (int line = 0; line < fadeLevels.length; line++) {
				// drawScroll brightens by 25 up to 250, so 150 reaches full level in four frames.
				fadeLevels[line] =150;
		}
	}

	public final void drawPage(Graphics g){
		int x=originX, y=originY;   //文本输出起点坐标
		// Graphics ignores the high byte, so the default -1 draws white.
		g.setColor(color);
		g.setFont(font);
		int charAt=0;
		for(int i = 0; i < rowCount; ++i){
			for(int j = 0; j < columnCount; ++j){
				if(charAt<currentPage.length()){
				// This mirrors paginate's row break, so the page fills the cells it was measured
				// for.
				if(currentPage.charAt(charAt) == breakChar){
					++charAt;
					break;
				}
				g.drawChar(currentPage.charAt(charAt), x + offsetX + (j * charWidth), y + offsetY + 
						(i * (charWidth + 2)), Graphics.LEFT | Graphics.TOP);
				++charAt;
				}
			}
		}
	}


	public final void drawScroll(Graphics g){
		int x=clipX, y=clipY;
		// Returns without drawing before initScroll has run.
		if(null == wrappedLines)
			return;
		g.setFont(font);
		g.setClip(x, y, clipWidth, clipHeight);
		// draw all the lines
		for(int i = 0; i < rowCount; ++i) {
			if((i + firstLine) < wrappedLines.length) {
				g.setColor(fadeLevels[i + firstLine], fadeLevels[i + firstLine], fadeLevels[i + firstLine]);
				g.drawString(wrappedLines[i + firstLine], x, y + (i * (charWidth + 2)) + scrollOffset+pauseFrames, Graphics.LEFT | Graphics.TOP);
				//渐消
				if(y + (i * (charWidth + 2)) + scrollOffset+pauseFrames < y + ((charWidth + 2) * 3)) {
					fadeLevels[i + firstLine] -= 5;
					if(fadeLevels[i + firstLine] < 0) 
						fadeLevels[i + firstLine] = 0;
				}
				//渐显
				else if(y + (i * (charWidth + 2)) + scrollOffset+pauseFrames < y + clipHeight - ((charWidth + 2) <<1)) {
					fadeLevels[i + firstLine] += 25;
					if(fadeLevels[i + firstLine] > 250)
						fadeLevels[i + firstLine] = 250;
				}
			}
		}
//		 these can be used to do the movement of the text
		if(pauseFrames>0)
			pauseFrames--;
		else{
		// After a full row height the offset resets and firstLine advances, so drawing starts one
		// line later.
		--scrollOffset;
		// finished becomes true on the frame after firstLine passes the last line.
		if(firstLine < wrappedLines.length) {
			if(scrollOffset <= -(charWidth + 2)) {
				scrollOffset += charWidth + 2;
				++firstLine;
			}
		}else
			finished=true;
		}
		// Resets the clip to a fixed 176 by 220 area, not to the earlier clip.
		g.setClip(0, 0, 176, 220);
	}

	public final void nextPage()
	{
		// Stays on the last page once pageIndex reaches pageCount.
		if(pageIndex<pageCount){
		pageIndex++;
		currentPage=(String)pages.elementAt(pageIndex);
		}
		}
	public final boolean isFinished(){
		return finished;
	}
}
