package org.beltador.itaglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;

/**
 * Permet pintar el contingut de l'output dels tags que pengin i que per tant formen part del 
 * contingut.
 */
public class TextTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;


	
	/**
	 * Indica si els espais s'han de substituir per caracters &nbsp;
	 */
	protected boolean nbsp=false;
	
	/**
	 * Indica si els salts de linea es substitueixen per tags br
	 */
	protected boolean br=true;
	
	/**
	 * Indica el nombre de carateres a deixar. Si no es deixen ser√† 0
	 */
	protected int tallar=0;
	
	
	/**
	 * Permet obtenir el valor de nbsp.
	 * @return si s'han de substituir els espais per car√†cters &nbsp;
	 */
	public boolean getNbsp() {
		return this.nbsp;
	}

	/**
	 * Permet establir el valor de nbsp.
	 * @param nbsp si s'han de substituir els espais per car√†cters &nbsp;
	 */
	public void setNbsp(boolean nbsp) {
		this.nbsp = nbsp;
	}
	
	/**
	 * Permet obtenir el valor de br.
	 * @return si s'han de substituir els salts de l√≠nia per tags br.
	 */
	public boolean getBr() {
		return this.br;
	}

	/**
	 * Permet establir el valor de br.
	 * @param br si s'han de substituir els salts de l√≠nia per tags br.
	 */
	public void setBr(boolean br) {
		this.br = br;
	}

	/**
	 * Permet obtenir el valor de tallar.
	 * @return numero de caracters a deixar.
	 */
	public int getTallar() {
		return this.tallar;
	}

	/**
	 * Permet establir el valor de tallar.
	 * @param tallar numero de caracterts a deixar.
	 */
	public void setTallar(int tallar) {
		this.tallar = tallar;
	}
	
	
	/**
	 * The order matters. The summary is cut first, so its length counts plain text and not
	 * inserted entities. Spaces are replaced before line breaks, so the space inside "<br />" is
	 * not turned into &nbsp;.
	 */
	public int doEndTag() throws JspException{
		// When no body was evaluated, nothing is written.
		if (this.bodyContent == null) return EVAL_PAGE;
		
		String text = this.bodyContent.getString();
		
		// Resumim si cal
		if(this.tallar > 0) {
			// A fixed margin of 6: with tallar 100, texts of up to 106 characters after stripping
			// tags are kept whole.
			text = TagUtils.resumir(text, this.tallar, 6);
		}
			
		// Sustituim espais si cal
		if (nbsp) {
			text=StringUtils.replace(text, " ", "&nbsp;");
		}

		// Sustituim salts de linea si cal
		if (br) {
			text=StringUtils.replace(text,"\n","<br />");
		}	
		
		JspWriter writer = pageContext.getOut();
		try{
			writer.print(text);
		}catch(IOException e) {
			throw new JspException(e.toString());
		}
		return EVAL_PAGE;
	}
	
	
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	@Override
	public void release() {
		super.release();
		this.nbsp=false;
		this.br=true;
		this.tallar=0;
	}	
	

}
