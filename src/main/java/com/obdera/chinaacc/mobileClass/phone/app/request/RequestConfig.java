/*
 * Immutable bundle of a key, a value, an extra string and an arbitrary data object, handed to the
 * data loaders. It is built through Builder, whose string fields start as empty strings.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

public class RequestConfig
{
	private String key = "";
    
    private String value = "";
    
    private String extra = "";
    
    private Object data;

    /**
     * Each builder field is copied, so later builder calls do not change a built config, but the
     * data object itself is shared.
     */
    private RequestConfig(Builder builder)
    {
        key = builder.key;
        value = builder.value;
        extra = builder.extra;
        data = builder.data;
    }

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }

    public String getExtraValue()
    {
        return extra;
    }

    public Object getData()
    {
        return data;
    }

    public static class Builder
    {
        private String key = "";
        private String value = "";
        private String extra = "";

        private Object data;

        public Builder setKey(String key)
        {
            this.key = key;
            return this;
        }

        public Builder setValue(String value)
        {
            this.value = value;
            return this;
        }

        public Builder setData(Object data)
        {
            this.data = data;
            return this;
        }

        /**
         * Each call returns a new config, so one builder can produce several configs.
         */
        public RequestConfig build()
        {
            return new RequestConfig(this);
        }
    }

}
