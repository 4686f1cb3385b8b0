/*
 * Serves the root path and renders the "index" view. The model gets a new Producte, the
 * LocaleDao's language codes and the locale resolved for the request.
 */
package org.beltador.itaglib.example;

import javax.servlet.http.HttpServletRequest;

import org.beltador.itaglib.dao.LocaleDao;
import org.beltador.itaglib.spring.LocaleUtil;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * The example's controller: hands the page its bean, the languages and the request's locale.
 */
@Controller
public class ExampleController {

	private final LocaleDao localeDao;

	public ExampleController(LocaleDao localeDao) {
		this.localeDao = localeDao;
	}

	@GetMapping("/")
	public String index(HttpServletRequest request, Model model) {
		model.addAttribute("producte", new Producte());
		model.addAttribute("idiomes", localeDao.getLocales());
		// LocaleUtil gives the resolver's locale, so the page sees the language chosen in the
		// session.
		model.addAttribute("locale", LocaleUtil.getLocale(request));
		return "index";
	}

}
