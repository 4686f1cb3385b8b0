package org.beltador.itaglib;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.tag.common.core.OutSupport;
import org.apache.taglibs.standard.tag.common.core.UrlSupport;

/**
 * Tag que construeix una url amb el param lang i un idioma.
 */
public class UrlLangTag extends TagSupport {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Id d'una variable a on posar l'url resultant.
	 */
	protected String id;
	/**
	 * Obt√© l'id d'una variable on posar l'url resultant.
	 * @return id de la variable
	 */
	public String getId() {
	    return this.id;
	}
	/**
	 * Estableix l'id d'una variable on posar l'url resultant.
	 * @param id de la variable
	 */
	public void setId(String id) {
	    this.id = id;
	}

	/**
	 * Llengua que farem servir en la url.
	 */
	protected String lang;
	/**
	 * Obt√© l'idioma que volem fer servir en l'enlla√ß.
	 * @return idioma de la url
	 */
	public String getLang() {
	    return this.lang;
	}
	/**
	 * Estableix l'idioma que volem fer servir en l'enlla√ß.
	 * @param lang idioma
	 */
	public void setLang(String lang) {
	    this.lang = lang;
	}	
		
	/**
	 * Par√®metre que per defecte és lang i que és el que s'afegeixen en la url
	 */
	protected String param="lang";
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}	
	
	/**
	 * Indica si els caracters s'haurien de transformar, perque no interfereixin en un document xml.
	 */
	protected boolean escapeXml=true;
	/**
	 * Obtinte si els caracters s'haurien de transformar.
	 * @return si els caracters s'haurien de transformar per no interferir en un document xml.
	 */
	public boolean isEscapeXml() {
        return this.escapeXml;
    }
	/**
	 * Estableix si els caracters s'haurien de transformar.
	 * @param escapeXml si els caracters s'haurien de transformar.
	 */
	public void setEscapeXml(boolean escapeXml) {
        this.escapeXml = escapeXml;
    }	
	
	/**
	 * Rebuilds the forwarded URL, or the page's own when reached directly, with the language
	 * parameter set. For example, servlet path "/a.do", query "x=1" and lang "es" give
	 * "/a.do?x=1&lang=es".
	 */
	public int doStartTag() throws JspException {
		
		ServletRequest request = pageContext.getRequest();
		// A forward sets these request attributes; a page reached directly uses its own path and query.
		String urlActual = (String)request.getAttribute("javax.servlet.forward.servlet_path");
		String queryString = (String)request.getAttribute("javax.servlet.forward.query_string");
		if (urlActual == null) {
			urlActual = ((HttpServletRequest)request).getServletPath();
			queryString = ((HttpServletRequest)request).getQueryString();
		}
		
		StringBuffer url = new StringBuffer(urlActual);
		url.append('?');
		
		// The parameter name comes from param, "lang" by default.
		String rlang = param + '=' + lang;
		
		// The whole parameter, from the start or an "&" up to the next "&", whatever its value's length.
		String paramActual = "(^|&)" + Pattern.quote(param) + "=[^&]*";
		if(queryString!=null && Pattern.compile(paramActual).matcher(queryString).find()){
			//Ja tenim el parametre lang en l'url.
			url.append(queryString.replaceFirst(paramActual, "$1" + Matcher.quoteReplacement(rlang)));
		} else {
			if(queryString!=null){
				url.append(queryString);
				url.append('&');
			}
			url.append(rlang);
		}
		
		// A URL starting with "/" is relative to the context, so the context path is prepended,
		// e.g. "/app/a.do?lang=es".
		String urlFinal = UrlSupport.resolveUrl(url.toString(), null, pageContext);
		
		if (this.id==null) {
			try {
				// escapeXml is true by default, so "&" between parameters is written as "&amp;".
				OutSupport.out(pageContext, this.escapeXml, urlFinal);
			} catch(IOException e) {
				throw new JspException(e);
			}			
		} else {	
			// The URL is stored in page scope only.
			pageContext.setAttribute(id, urlFinal);
		}
		return SKIP_BODY;		
	}	

	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	@Override
	public void release() {
		super.release();
		this.id = null;
		this.escapeXml = true;
	}
	
}
