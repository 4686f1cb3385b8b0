package org.beltador.itaglib.example;

import java.util.Arrays;
import java.util.List;

import org.beltador.itaglib.dao.LocaleDao;

/**
 * The example's LocaleDao, as a caller of the library writes one: the languages offered, Catalan
 * first.
 */
public class ExampleLocaleDao implements LocaleDao {

	public List<String> getLocales() {
		return Arrays.asList("ca", "es", "en");
	}

	public String getDefaultLocale() {
		return "ca";
	}

}
