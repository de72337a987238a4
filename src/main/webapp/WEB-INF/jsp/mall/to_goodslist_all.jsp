<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>商品</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<h1>商品</h1>
<p><a href="tjix.do?method=getMoreMallAllGoods">商城商品</a> | <a href="tjix.do?method=getMoreMerchantsAllGoods">商户商品</a></p>
<p>推荐：<c:forEach var="g" items="${goods}"> <a href="tjix.do?method=getMerchantsGoodsDetails&amp;id=${g.id}"><c:out value="${g.name}"/></a></c:forEach></p>
<form action="tjix.do" method="get"><input type="hidden" name="method" value="${param.method == 'getAllGoodsLittle' ? 'getAllGoodsLittle' : 'getAllGoodsBig'}">
  品牌 <select name="brand"><option value="">全部</option>
  <c:forEach var="b" items="${goodsBrand}"><option value="<c:out value='${b.brand}'/>" <c:if test="${b.brand == param.brand}">selected</c:if>><c:out value="${b.brand}"/></option></c:forEach></select>
  分类 <select name="tid"><option value="">全部</option>
  <c:forEach var="t" items="${goodsType}"><option value="<c:out value='${t.tid}'/>" <c:if test="${t.tid == param.tid}">selected</c:if>><c:out value="${t.tid}"/></option></c:forEach></select>
  关键字 <input name="word" value="<c:out value='${param.word}'/>"> <button>筛选</button></form>
<form action="tjix.do" method="get"><input type="hidden" name="method" value="getGoods">
  搜索商品 <input name="word" value="<c:out value='${param.word}'/>"> <button>搜索</button></form>
<c:if test="${not empty newword}"><p>搜索：<c:out value="${newword}"/></p></c:if>
<c:if test="${not empty list_goods_size and list_goods_size == 0}"><p>没有找到相关商品，以下是全部商品。</p></c:if>
<table><tr><th>商品</th><th>商户</th><th>品牌</th><th>分类</th><th>积分</th><th>价格</th></tr>
<c:forEach var="g" items="${pageSupport.items}">
<tr><td><a href="tjix.do?method=getMerchantsGoodsDetails&amp;id=${g.id}"><c:out value="${g.name}"/></a></td>
<td><a href="tjix.do?method=getMerchantsDetails&amp;mid=<c:out value='${g.mid}'/>"><c:out value="${g.username}"/></a></td>
<td><c:out value="${g.brand}"/></td><td><c:out value="${g.tname}"/></td><td><c:out value="${g.integral}"/></td><td><c:out value="${g.pice}"/></td></tr>
</c:forEach></table>
<c:set var="pm" value="${empty param.method ? 'getMoreMallAllGoods' : param.method}"/>
<p>第 ${pageSupport.currentPageNo}/${pageSupport.totalPageCount} 页，共 ${pageSupport.totalRecordCount} 条
<c:forEach var="n" begin="1" end="${pageSupport.totalPageCount}"> <c:url var="u" value="tjix.do"><c:param name="method" value="${pm}"/>
<c:if test="${not empty param.brand}"><c:param name="brand" value="${param.brand}"/></c:if>
<c:if test="${not empty param.tid}"><c:param name="tid" value="${param.tid}"/></c:if>
<c:if test="${not empty param.word or pm == 'getGoods'}"><c:param name="word" value="${param.word}"/></c:if>
<c:if test="${not empty param.numPerPage}"><c:param name="numPerPage" value="${param.numPerPage}"/></c:if>
<c:param name="page" value="${n}"/></c:url><a href="<c:out value='${u}'/>">${n}</a></c:forEach></p>
<h2>商户</h2>
<p><c:forEach var="m" items="${merchants_user}"> <a href="tjix.do?method=getMerchantsDetails&amp;mid=${m.id}"><c:out value="${m.username}"/></a></c:forEach></p>
</body>
</html>
