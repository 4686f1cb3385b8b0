package org.beltador.itaglib.example;

import java.util.HashMap;
import java.util.Map;

/**
 * The example's translated bean, as a caller of the library has one: its translations by language
 * code, and the Catalan one as the default.
 */
public class Producte {

	/** The texts of one language. */
	public static class Traduccio {
		private final String nom;
		private final String descripcio;
		private final String nota;

		public Traduccio(String nom, String descripcio, String nota) {
			this.nom = nom;
			this.descripcio = descripcio;
			this.nota = nota;
		}
		public String getNom() {
			return nom;
		}
		public String getDescripcio() {
			return descripcio;
		}
		public String getNota() {
			return nota;
		}
	}

	private final Map<String, Traduccio> traducciones = new HashMap<>();

	public Producte() {
		traducciones.put("ca", new Traduccio("Cadira de boga & fusta",
				"Cadira tradicional de fusta de faig.\nSeient de boga teixit a mà, peça a peça, al nostre taller de la vall.",
				null));
		traducciones.put("es", new Traduccio("Silla de enea & madera",
				"Silla tradicional de madera de haya.\nAsiento de enea tejido a mano, pieza a pieza, en nuestro taller del valle.",
				"Envío gratuito"));
	}

	public Map<String, Traduccio> getTraducciones() {
		return traducciones;
	}

	public Traduccio getTraduccion() {
		return traducciones.get("ca");
	}

}
