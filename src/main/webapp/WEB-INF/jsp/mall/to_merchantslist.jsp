<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>商户</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<h1>商户</h1>
<p>推荐：<c:forEach var="g" items="${goods}"> <a href="tjix.do?method=getMerchantsGoodsDetails&amp;id=${g.id}"><c:out value="${g.name}"/></a></c:forEach></p>
<p>分类：<a href="tjix.do?method=getMoreMerchants">全部</a><c:forEach var="t" items="${merchantsType}"> |
<c:url var="u" value="tjix.do"><c:param name="method" value="getMoreMerchantsByType"/><c:param name="tid" value="${t.tid}"/></c:url><a href="<c:out value='${u}'/>"><c:out value="${t.tid}"/></a></c:forEach></p>
<form action="tjix.do" method="get"><input type="hidden" name="method" value="getMoreMerchantsByCounty">
  区县 <input name="county" value="<c:out value='${param.county}'/>"> <button>按区县查找</button></form>
<p><a href="tjix.do?method=getUserLocation">我的位置</a></p>
<c:forEach var="m" items="${pageSupport.items}">
<h2><a href="tjix.do?method=getMerchantsDetails&amp;mid=${m.id}"><c:out value="${m.username}"/></a></h2>
<p><c:out value="${m.province}${m.city}${m.county}${m.address}"/> |
<c:url var="u" value="tjix.do"><c:param name="method" value="getMoreMerchantsByCounty"/><c:param name="county" value="${m.county}"/></c:url><a href="<c:out value='${u}'/>">同区商户</a> |
分类 <c:out value="${m.tid}"/> | 商品 <c:out value="${m.number}" default="0"/> 件 |
<a href="tjix.do?method=getMerchantsOrder&amp;mid=${m.id}&amp;page=1">最近兑换</a></p>
<ul><c:forEach var="g" items="${m.list_goods}"><li><a href="tjix.do?method=getMerchantsGoodsDetails&amp;id=${g.id}"><c:out value="${g.name}"/></a> <c:out value="${g.integral}"/>积分 <c:out value="${g.pice}"/>元</li></c:forEach></ul>
</c:forEach>
<c:set var="pm" value="${empty param.method ? 'getMoreMerchants' : param.method}"/>
<p>第 ${pageSupport.currentPageNo}/${pageSupport.totalPageCount} 页，共 ${pageSupport.totalRecordCount} 条
<c:forEach var="n" begin="1" end="${pageSupport.totalPageCount}"> <c:url var="u" value="tjix.do"><c:param name="method" value="${pm}"/>
<c:if test="${not empty param.county}"><c:param name="county" value="${param.county}"/></c:if>
<c:if test="${not empty param.tid}"><c:param name="tid" value="${param.tid}"/></c:if>
<c:if test="${not empty param.numPerPage}"><c:param name="numPerPage" value="${param.numPerPage}"/></c:if>
<c:param name="page" value="${n}"/></c:url><a href="<c:out value='${u}'/>">${n}</a></c:forEach></p>
<h2>品牌</h2>
<p><c:forEach var="b" items="${goodsBrand}"> <c:url var="u" value="tjix.do"><c:param name="method" value="getAllGoodsBig"/><c:param name="brand" value="${b.brand}"/></c:url><a href="<c:out value='${u}'/>"><c:out value="${b.brand}"/></a></c:forEach></p>
<h2>全部商户</h2>
<p><c:forEach var="m" items="${merchants_user}"> <a href="tjix.do?method=getMerchantsDetails&amp;mid=${m.id}"><c:out value="${m.username}"/></a></c:forEach></p>
</body>
</html>
