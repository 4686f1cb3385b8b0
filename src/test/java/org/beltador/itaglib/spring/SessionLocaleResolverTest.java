/*
 * Exercises the library's SessionLocaleResolver with the example's LocaleDao, storing the session
 * locale under "idioma". French is the browser's preferred language, and the DAO does not offer
 * it. The change helper sends ?lang through Spring's LocaleChangeInterceptor, which sets the
 * locale on the resolver it finds in the request, then reads back what the resolver resolves.
 */
package org.beltador.itaglib.spring;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.beltador.itaglib.example.ExampleLocaleDao;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.i18n.LocaleChangeInterceptor;

/**
 * The language of a session, chosen as the DispatcherServlet and LocaleChangeInterceptor choose it,
 * with the example's LocaleDao (ca, es, en; default ca).
 */
public class SessionLocaleResolverTest {

	private final SessionLocaleResolver resolver = new SessionLocaleResolver();
	private final MockHttpServletRequest request = new MockHttpServletRequest();

	@Before
	public void setUp() {
		resolver.setLocaleDao(new ExampleLocaleDao());
		// Name of the session attribute the chosen Locale is read back from in the first test.
		resolver.setCustomAttributeName("idioma");
		request.setAttribute(DispatcherServlet.LOCALE_RESOLVER_ATTRIBUTE, resolver);
		request.addPreferredLocale(Locale.FRENCH);
	}

	/** A request with ?lang=..., through Spring's LocaleChangeInterceptor. */
	private Locale change(String lang) throws Exception {
		LocaleChangeInterceptor interceptor = new LocaleChangeInterceptor();
		interceptor.setParamName("lang");
		request.setParameter("lang", lang);
		interceptor.preHandle(request, new MockHttpServletResponse(), null);
		return resolver.resolveLocale(request);
	}

	@Test
	public void keepsTheDaoDefaultThenAChosenLanguageInTheSession() throws Exception {
		// With the DAO's default enabled, a request with no choice resolves to "ca" instead of
		// French.
		resolver.setResolveDefaultFromDao(true);
		assertEquals(new Locale("ca"), resolver.resolveLocale(request));
		assertEquals(new Locale("es"), change("es"));
		assertEquals(new Locale("es"), request.getSession().getAttribute("idioma"));
	}

	@Test
	public void takesSpringsDefaultWithoutTheDaoOrForALanguageNotOffered() throws Exception {
		// With the DAO's default off and no default set, the request's preferred French is used.
		assertEquals(Locale.FRENCH, resolver.resolveLocale(request));
		resolver.setDefaultLocale(Locale.ENGLISH);
		// A new session, so the second resolution starts with no stored choice.
		request.getSession().invalidate();
		assertEquals(Locale.ENGLISH, resolver.resolveLocale(request));
		change("es");
		// "de" is not offered, so the set default is returned rather than the Spanish chosen just
		// before.
		assertEquals(Locale.ENGLISH, change("de"));
	}

	@Test
	public void localeUtilGivesTheResolversLocale() throws Exception {
		change("en");
		assertEquals(Locale.ENGLISH, LocaleUtil.getLocale(request));
	}

}
