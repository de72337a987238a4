<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>商品详情</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<c:set var="g" value="${goodsmap}"/>
<c:set var="mu" value="${list_merchant}"/>
<h1><c:out value="${g.name}"/></h1>
<c:if test="${not empty g.scopeimg}"><p><img src="<c:out value='${g.scopeimg}'/>" alt="<c:out value='${g.name}'/>" width="200"></p></c:if>
<p>品牌 <c:out value="${g.brand}"/> | 分类 <c:out value="${g.tname}"/> |
  <c:choose><c:when test="${g.type == '0'}">实物商品（快递）</c:when><c:otherwise>兑换券（凭兑换码到店兑换）</c:otherwise></c:choose></p>
<p>积分 <c:out value="${g.integral}"/> | 积分+现金 <c:out value="${g.pay_integer}"/>积分 + <c:out value="${g.pay_maney}"/>元 |
  价格 <c:out value="${g.pice}"/>元 | 运费 <c:out value="${g.freight}" default="0"/>元/件</p>
<form action="tjix.do" method="post"><input type="hidden" name="method" value="queryExchangeGoods">
  <input type="hidden" name="id" value="${g.id}"> <input type="hidden" name="tmid" value="<c:out value='${tmid}'/>">
  <input type="hidden" name="goodsintegral" value="<c:out value='${empty g.integral ? 0 : g.integral}'/>">
  数量 <input name="number" value="1" size="3"> <button>立即兑换</button></form>
<h2>商户 <a href="tjix.do?method=getMerchantsDetails&amp;mid=${mu.id}"><c:out value="${mu.username}"/></a></h2>
<p><c:out value="${mu.province}${mu.city}${mu.county}${mu.address}"/> |
  <a href="tjix.do?method=getMerchantsOrder&amp;mid=${mu.id}&amp;page=1">最近兑换</a></p>
<c:if test="${not empty merchants_vipcard}">
<h3>会员卡</h3>
<ul><c:forEach var="v" items="${merchants_vipcard}"><li><c:out value="${v.rulename1}"/> 折扣 <c:out value="${v.upgrade1}"/>
  <a href="tjix.do?method=toVipcardBindBank&amp;mid=${v.mid}">领取</a></li></c:forEach></ul>
</c:if>
<h3>该商户的其他商品</h3>
<ul><c:forEach var="o" items="${pageSupport.items}">
<c:url var="u" value="tjix.do"><c:param name="method" value="getMerchantsGoodsDetails"/><c:param name="id" value="${o.id}"/><c:if test="${not empty tmid}"><c:param name="tmid" value="${tmid}"/></c:if></c:url>
<li><a href="<c:out value='${u}'/>"><c:out value="${o.name}"/></a> <c:out value="${o.integral}"/>积分 <c:out value="${o.pice}"/>元</li>
</c:forEach></ul>
<p>第 ${pageSupport.currentPageNo}/${pageSupport.totalPageCount} 页，共 ${pageSupport.totalRecordCount} 条
<c:forEach var="n" begin="1" end="${pageSupport.totalPageCount}"> <c:url var="u" value="tjix.do"><c:param name="method" value="getMerchantsGoodsDetails"/><c:param name="id" value="${g.id}"/>
<c:if test="${not empty tmid}"><c:param name="tmid" value="${tmid}"/></c:if>
<c:param name="page" value="${n}"/></c:url><a href="<c:out value='${u}'/>">${n}</a></c:forEach></p>
</body>
</html>
