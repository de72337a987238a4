<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>注册 - 银行卡</title></head>
<body>
<h1>注册 - 银行卡</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<form action="wap.do" method="post"><input type="hidden" name="method" value="checkBankcard">
  <input type="hidden" name="uuid" value="<c:out value='${param.uuid}'/>">
  <input type="hidden" name="mmid" value="<c:out value='${param.mmid}'/>">
  银行卡号 <input name="bankcardno" value="<c:out value='${param.bankcardno}'/>"> <button>完成注册</button></form>
<p><a href="wap.do?method=toRegister">返回注册</a></p>
</body>
</html>
