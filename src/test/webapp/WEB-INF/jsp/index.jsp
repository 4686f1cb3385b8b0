<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="it" uri="http://www.beltador.org/itaglib" %>
<!DOCTYPE html>
<html lang="${locale.language}">
<head><title><it:traduccio value="${producte}" property="nom" escapeXml="true"/></title></head>
<body>
<h1><it:traduccio value="${producte}" property="nom" escapeXml="true"/></h1>
<it:traduccio id="descripcio" value="${producte}" property="descripcio"/>
<p class="resum"><it:text tallar="60" nbsp="true" br="true"><%= descripcio %></it:text></p>
<it:ifTraduccio value="${producte}" property="nota"><p class="nota">${nota}</p></it:ifTraduccio>
<p class="idioma"><it:displayLang/></p>
<ul>
<c:forEach var="idioma" items="${idiomes}">
	<li><a href="<it:urlLang lang="${idioma}"/>"><it:displayLang name="idioma"/></a> (<it:displayLang name="idioma" useLocale="true"/>)</li>
</c:forEach>
</ul>
</body>
</html>
