package org.beltador.itaglib;

/**
 * Constants per la biblioteca de tags de tradu√ßoes.
 */
public class Constants {
	
	/** Conjunt de traduccions */
	public static final String TRADUCCIONES    = "traducciones";
	/** Traducci√≥ */
	public static final String TRADUCCION  = "traduccion";

}
