/*
 * Base helpers for IndicesUtils. They build an Elasticsearch mapping JSON from attribute
 * descriptions, derive those descriptions by reflection over a message class and its direct
 * superclass, and copy a framework message's headers, identity and body into a trace EsMessage.
 * They can also turn a bean into a string map. Index creation chains getMappingAttribute into
 * prepareMapping, and assembleDoc runs before each asynchronous document write.
 */
package com.ai.aif.msgframe.extend.es.utils;

import com.ai.aif.msgframe.common.message.MsgFByteMessage;
import com.ai.aif.msgframe.common.message.MsgFMapMessage;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.MsgFObjectMessage;
import com.ai.aif.msgframe.common.message.MsgFTextMessage;
import com.ai.aif.msgframe.common.util.InetAddressUtil;
import com.ai.aif.msgframe.extend.es.configure.MappingAttribute;
import com.ai.aif.msgframe.extend.es.message.EsMessage;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

    private static Logger logger = LoggerFactory.getLogger(Utils.class);

    /**
     * Appends one entry per attribute inside a properties object, e.g. (msgId, String) and
     * (createDate, Date) give {"properties": { "msgId" : { "type" : "keyword"},"createDate" : {
     * "type" : "date"} }}.
     */
    protected static String prepareMapping( List<MappingAttribute> mapping) throws Exception{
        if(mapping == null) {
            throw new Exception("ES的Mapping集合为空,无法添加");
        }
        StringBuilder str = new StringBuilder();
        str.append("{\"properties\": { ");
        for(MappingAttribute attribute: mapping) {
            if(attribute.getAttribute() == null || attribute.getType() == null) {
                throw new Exception("attribute和type属性不能为空");
            }
            str.append("\"" + attribute.getAttribute() + "\" : ");
            // Type names are lowercased; String maps to keyword, and any other simple class name,
            // e.g. Date as date, is used as the type unchanged.
            String type = attribute.getType().toLowerCase();
            if(type.equals("string")) {
                str.append("{ \"type\" : \"keyword\"");
            }
            else {
                str.append("{ \"type\" : \"" + type + "\"");
            }

            if(attribute.getStore() != null) {
                str.append(", \"store\" : \"" + attribute.getStore() + "\"");
            }
            str.append("},");
        }
        // Drops the comma after the last entry; for an empty list it drops the space after the
        // opening brace instead, leaving an empty properties object.
        str.deleteCharAt(str.length() - 1);
        str.append(" }}");

        return str.toString();
    }



    /**
     * After an introspection failure this logs and returns null, so callers must handle null.
     */
    public static <T> Map<String, String> convertBeanToMap(T bean){
        try{
            return BeanUtils.describe(bean);
        }catch(IllegalAccessException e){
            logger.error("将EsMessage转成map时异常",e);
        }catch(InvocationTargetException e){
            logger.error("将EsMessage转成map时异常",e);
        }catch(NoSuchMethodException e){
            logger.error("将EsMessage转成map时异常",e);
        }
        return null;
    }

    /**
     * Fills the given EsMessage in place and returns it, unchanged if msgMessage is null. The body
     * becomes content by message kind: text as is, map and object as fastjson JSON, bytes decoded
     * as UTF-8; other kinds leave content unset.
     */
    protected static EsMessage assembleDoc(String index, EsMessage esMessage, MsgFMessage msgMessage) {
        if(msgMessage != null){
            // Destination comes from the "topic" header; ip, host name and app id come from
            // InetAddressUtil, not from the message.
            esMessage.setDestination(msgMessage.getHeaderAttribute("topic"));
            esMessage.setMsgId(msgMessage.getMsgId());
            esMessage.setIp(InetAddressUtil.getIp());
            esMessage.setHostName(InetAddressUtil.getHostName());
            esMessage.setAppId(InetAddressUtil.getAppId());

            if(msgMessage.getHeaderAttribute("realQueue") != null) {
                esMessage.setRealQueue(msgMessage.getHeaderAttribute("realQueue"));
            }

            esMessage.setAppId(InetAddressUtil.getAppId());
            esMessage.setMsgHead(msgMessage.getHeaderMap().toString());
            esMessage.setTag(msgMessage.getFilterTag());
            // The timestamp is when the trace document is assembled; on the async path that is on
            // a pool thread, after the message was handled.
            esMessage.setCreateDate(new Date());
            if(logger.isDebugEnabled()){
                logger.debug("开始装配轨迹报文,msgId="+msgMessage.getMsgId()+",index="+index);
            }
            if (msgMessage instanceof MsgFTextMessage) {
                esMessage.setContent(((MsgFTextMessage) msgMessage).getText());
            } else if (msgMessage instanceof MsgFMapMessage) {
                esMessage.setContent(JSON.toJSONString(((MsgFMapMessage) msgMessage).getMapmessage()));
            } else if (msgMessage instanceof MsgFObjectMessage) {
                esMessage.setContent(JSON.toJSONString(((MsgFObjectMessage) msgMessage).getMsg()));
            } else if (msgMessage instanceof MsgFByteMessage) {
                esMessage.setContent(new String(((MsgFByteMessage) msgMessage).getBytearray(), StandardCharsets.UTF_8));
            }
            if (msgMessage.getKeys() != null) {
                esMessage.setSearchkey(msgMessage.getKeys());
            }
        }
       return esMessage;
    }

    @SuppressWarnings({ "rawtypes", "resource" })
    public static List getMappingAttribute(Class messageClass) throws Exception {
        List<MappingAttribute> mapping = new ArrayList<MappingAttribute>();
        Field[] fields = messageClass.getDeclaredFields();
        for (Field field : fields) {
            MappingAttribute mappingAttribute = new MappingAttribute(field.getName(), field.getType().getSimpleName());
            if (field.getType() == String.class) {
                mappingAttribute.setNeedAgg(true);
            }
            if(field.getName().equals(ConstUtils.ID)){
                mappingAttribute.setIndex("not_analyzed");
            }
            if(field.getName().equals(ConstUtils.NODE)){
                mappingAttribute.setIndex("not_analyzed");
            }
            mapping.add(mappingAttribute);
        }

        // getSuperclass is null for Object or an interface, which would make this line throw a
        // NullPointerException.
        Field[] superFields = messageClass.getSuperclass().getDeclaredFields();
        for (Field field : superFields) {
            MappingAttribute mappingAttribute = new MappingAttribute(field.getName(), field.getType().getSimpleName());
            if(field.getName().equals(ConstUtils.SERVER_NAME) || field.getName().equals(ConstUtils.HOST_NAME) || field.getName().equals(ConstUtils.DESTINATION)
                || field.getName().equals(ConstUtils.IP)){
                mappingAttribute.setNeedAgg( true );
            }
            if(field.getName().equals(ConstUtils.ID)){
                mappingAttribute.setIndex("not_analyzed");
            }
            if(field.getName().equals(ConstUtils.NODE)){
                mappingAttribute.setIndex("not_analyzed");
            }
            mapping.add(mappingAttribute);
        }

        return mapping;
    }
}
