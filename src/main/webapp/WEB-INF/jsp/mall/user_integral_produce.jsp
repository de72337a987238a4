<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>积分收入记录</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<h1>积分收入记录</h1>
<p>当前积分 <c:out value="${sessionScope.integer}"/></p>
<form action="tjix.do" method="get"><input type="hidden" name="method" value="getUserIntegralProduceByconditonList">
  从 <input type="date" name="start" value="<c:out value='${param.start}'/>"> 到 <input type="date" name="end" value="<c:out value='${param.end}'/>">
  <button>查询</button> <a href="tjix.do?method=getUserIntegralProduceList">全部</a></form>
<table><tr><th>时间</th><th>订单号</th><th>方式</th><th>获得积分</th><th>商品金额</th><th>支付金额</th><th>银行卡</th></tr>
<c:forEach var="r" items="${pageSupport.items}">
<tr><td><c:out value="${r.endpaydate}"/></td><td><c:out value="${r.ordernumber}"/></td>
<td><c:choose><c:when test="${r.type == '1'}">积分+现金</c:when><c:when test="${r.type == '3'}">现金</c:when><c:otherwise><c:out value="${r.type}"/></c:otherwise></c:choose></td>
<td><c:out value="${r.uobtainintegral}"/></td><td><c:out value="${r.originalmoney}"/></td><td><c:out value="${r.discountmoney}"/></td><td><c:out value="${r.bankcard}"/></td></tr>
</c:forEach></table>
<c:set var="pm" value="${empty param.method ? 'getUserIntegralProduceList' : param.method}"/>
<p>第 ${pageSupport.currentPageNo}/${pageSupport.totalPageCount} 页，共 ${pageSupport.totalRecordCount} 条
<c:forEach var="n" begin="1" end="${pageSupport.totalPageCount}"> <c:url var="u" value="tjix.do"><c:param name="method" value="${pm}"/>
<c:if test="${not empty param.start}"><c:param name="start" value="${param.start}"/></c:if>
<c:if test="${not empty param.end}"><c:param name="end" value="${param.end}"/></c:if>
<c:if test="${not empty param.numPerPage}"><c:param name="numPerPage" value="${param.numPerPage}"/></c:if>
<c:param name="page" value="${n}"/></c:url><a href="<c:out value='${u}'/>">${n}</a></c:forEach></p>
</body>
</html>
