<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>商户详情</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<c:set var="mu" value="${list_merchant}"/>
<h1><c:out value="${mu.username}"/></h1>
<c:if test="${not empty mu.logo}"><p><img src="<c:out value='${mu.logo}'/>" alt="<c:out value='${mu.username}'/>" width="120"></p></c:if>
<p><c:out value="${mu.province}${mu.city}${mu.county}${mu.address}"/> | 分类 <c:out value="${mu.tid}"/> |
<c:url var="u" value="tjix.do"><c:param name="method" value="getMoreMerchantsByCounty"/><c:param name="county" value="${mu.county}"/></c:url><a href="<c:out value='${u}'/>">同区商户</a></p>
<p>最近兑换：<a href="<c:out value='${tempurl}'/>&amp;page=1">查看</a></p>
<c:if test="${not empty merchants_vipcard}">
<h2>会员卡</h2>
<ul><c:forEach var="v" items="${merchants_vipcard}"><li><c:out value="${v.rulename1}"/> 折扣 <c:out value="${v.upgrade1}"/> 升级 <c:out value="${v.discount2}"/>
  <a href="tjix.do?method=toVipcardBindBank&amp;mid=${v.mid}">领取</a></li></c:forEach></ul>
</c:if>
<h2>最近兑换的商品（共 ${total} 件）</h2>
<ul><c:forEach var="g" items="${list_goods}">
<c:url var="u" value="tjix.do"><c:param name="method" value="getMerchantsGoodsDetails"/><c:param name="id" value="${g.id}"/><c:param name="tmid" value="${tmid}"/></c:url>
<li><a href="<c:out value='${u}'/>"><c:out value="${g.name}"/></a> <c:out value="${g.integral}"/>积分 <c:out value="${g.pice}"/>元</li>
</c:forEach></ul>
<h2>商品</h2>
<ul><c:forEach var="g" items="${pageSupport.items}">
<c:url var="u" value="tjix.do"><c:param name="method" value="getMerchantsGoodsDetails"/><c:param name="id" value="${g.id}"/><c:param name="tmid" value="${tmid}"/></c:url>
<li><a href="<c:out value='${u}'/>"><c:out value="${g.name}"/></a> <c:out value="${g.integral}"/>积分 <c:out value="${g.pice}"/>元</li>
</c:forEach></ul>
<p>第 ${pageSupport.currentPageNo}/${pageSupport.totalPageCount} 页，共 ${pageSupport.totalRecordCount} 条
<c:forEach var="n" begin="1" end="${pageSupport.totalPageCount}"> <a href="tjix.do?method=getMerchantsDetails&amp;mid=${mu.id}&amp;page=${n}">${n}</a></c:forEach></p>
</body>
</html>
