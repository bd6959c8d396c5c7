package app.core;

public class ConditionKey extends BaseConditionKey {}
