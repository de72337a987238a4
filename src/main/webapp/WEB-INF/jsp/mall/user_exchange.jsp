<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的订单</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<h1>我的订单</h1>
<form action="tjix.do" method="post"><input type="hidden" name="method" value="getUserExchangeByNameList">
  商品名 <input name="name" value="<c:out value='${param.name}'/>">
  从 <input type="date" name="start" value="<c:out value='${param.start}'/>"> 到 <input type="date" name="end" value="<c:out value='${param.end}'/>">
  状态 <select name="status"><option value="0">待处理</option><option value="1" <c:if test="${param.status == '1'}">selected</c:if>>待确认</option><option value="2" <c:if test="${param.status == '2'}">selected</c:if>>已完成</option></select>
  <button>查询</button> <a href="tjix.do?method=getUserExchangeList">全部</a></form>
<table><tr><th>订单号</th><th>时间</th><th>商品</th><th>数量</th><th>积分</th><th>金额</th><th>运费</th><th>商户</th><th>收货</th><th>兑换码/快递单号</th><th>备注</th><th>状态</th><th></th></tr>
<c:forEach var="o" items="${pageSupport.items}">
<tr><td><c:out value="${o.orderno}"/></td><td><c:out value="${o.getdate}"/></td>
<td><a href="tjix.do?method=getMerchantsGoodsDetails&amp;id=<c:out value='${o.gid}'/>"><c:out value="${o.name}"/></a></td>
<td><c:out value="${o.number}"/></td><td><c:out value="${o.payintegral}"/></td><td><c:out value="${o.paymoney}"/></td><td><c:out value="${o.totalfreight}"/></td>
<td><c:out value="${o.storename} ${o.province}${o.city}${o.county}${o.address}"/></td>
<td><c:out value="${o.username} ${o.aprovince}${o.acity}${o.acounty}${o.aaddress}"/></td>
<td><c:out value="${o.expressno}"/></td><td><c:out value="${o.remark}"/></td>
<td><c:choose><c:when test="${o.status == '0'}">待处理</c:when><c:when test="${o.status == '1'}">待确认</c:when><c:when test="${o.status == '2'}">已完成</c:when><c:otherwise><c:out value="${o.status}"/></c:otherwise></c:choose></td>
<td><c:if test="${o.status == '1'}"><a href="tjix.do?method=ConfirmExchange&amp;id=${o.id}">确认兑换</a> </c:if><a href="tjix.do?method=updateUserExchangeState&amp;id=${o.id}">删除</a></td></tr>
</c:forEach></table>
<c:set var="pm" value="${empty param.method ? 'getUserExchangeList' : param.method}"/>
<p>第 ${pageSupport.currentPageNo}/${pageSupport.totalPageCount} 页，共 ${pageSupport.totalRecordCount} 条
<c:forEach var="n" begin="1" end="${pageSupport.totalPageCount}"> <c:url var="u" value="tjix.do"><c:param name="method" value="${pm}"/>
<c:if test="${not empty param.name}"><c:param name="name" value="${param.name}"/></c:if>
<c:if test="${not empty param.start}"><c:param name="start" value="${param.start}"/></c:if>
<c:if test="${not empty param.end}"><c:param name="end" value="${param.end}"/></c:if>
<c:if test="${not empty param.status}"><c:param name="status" value="${param.status}"/></c:if>
<c:if test="${not empty param.numPerPage}"><c:param name="numPerPage" value="${param.numPerPage}"/></c:if>
<c:param name="page" value="${n}"/></c:url><a href="<c:out value='${u}'/>">${n}</a></c:forEach></p>
</body>
</html>
