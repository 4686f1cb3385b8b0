package org.beltador.itaglib;

import org.apache.commons.lang.StringUtils;

/**
 * Static text helpers shared by the tags.
 */
public class TagUtils {

	/** Classe d'utilitats, no s'instancia. */
	private TagUtils() {}
	
	/** Possibles punts de tall. */
	private static final String[] PUNTS_DE_TALL = new String[] {".", ",", "?", "!", "\n", " "};
	/** Fi resum. */
	private static final String FI_RESUM = " ...";
	
	/**
	 * A partir d'un text, el resumeix segons els par√†metres especificats.
     * 
     * @param texte Text que resumir.
     * @param minim Nombre m√≠nim de car√†cters que volem obtenir.
     * @param marge Marge de seguretat sobre les car√†cters que volem.
     * @return Text resumit.
     */
	public static String resumir(String texte, int minim, int marge) {
        // Elimina els tags html
		String noHtml = texte.replaceAll("</?[a-z]+\\b[^>]*>", "");
        
        // Mira si ja tenim prou car√†cters i no s√≥n necessaris m√©s
        if(noHtml.length() <= minim + marge) {
        	return noHtml;
        }

        String principi = noHtml.substring(0, minim);
        String sobrant = noHtml.substring(minim);

        // Cuts at the first break mark within marge characters of the remainder. indexOfAny
        // returns -1 when none is found, which is clamped to 0. With minim 10, marge 6 and a
        // remainder "abc def...", the result is the first 10 characters, "abc" and " ...".
        int tall = Math.max(Math.min(marge, StringUtils.indexOfAny(sobrant, PUNTS_DE_TALL)), 0);

        return principi + sobrant.substring(0, tall) + FI_RESUM;
	}
	
}
