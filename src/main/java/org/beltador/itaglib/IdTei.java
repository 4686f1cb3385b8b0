/*
 * Declares one java.lang.String scripting variable, visible from the tag's start, named after the
 * tag's "id" attribute.
 */
package org.beltador.itaglib;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Declaraci√≥ d'una variable amb la traducci√≥.
 */
public class IdTei extends TagExtraInfo {

    /* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagExtraInfo#getVariableInfo(javax.servlet.jsp.tagext.TagData)
	 */
	public VariableInfo[] getVariableInfo(TagData tagData) {
		// With id "label" this yields one variable named label; without id, the empty array
		// declares none.
		if (tagData.getAttributeString("id")!=null)
			return new VariableInfo[] {
			new VariableInfo(tagData.getAttributeString("id"),
	             "java.lang.String", true, VariableInfo.AT_BEGIN) };
		else
			return new VariableInfo[] {	};
    }
}
