package com.bribeza.chat.data.response;

public class ChatResponse {}
