/*
 * Fixes BaseModelBinding's model class to EmptyBase; subclasses supply everything else.
 */
package app.core;

public abstract class ModelBinding extends BaseModelBinding<EmptyBase> {

	@Override
	public Class<EmptyBase> getEventClass() {
		return EmptyBase.class;
	}
}
