// Stand-in for AndEngine's PhysicsWorld: a libGDX Box2D World stepped once a frame, then its connectors run.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;
	private static final int VELOCITY_ITERATIONS = 8, POSITION_ITERATIONS = 8;
	private static final float MAX_LINEAR_CORRECTION = 0.2f;

	private final World mWorld;
	private final List<PhysicsConnector> mPhysicsConnectors = new ArrayList<PhysicsConnector>();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this.mWorld = new World(pGravity, pAllowSleep);
	}

	public void setGravity(final Vector2 pGravity) {
		this.mWorld.setGravity(pGravity);
	}

	public Body createBody(final BodyDef pBodyDef) {
		return this.mWorld.createBody(pBodyDef);
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectors.add(pPhysicsConnector);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.separateCoincidentBodies();
		this.mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
		for (final PhysicsConnector physicsConnector : this.mPhysicsConnectors) {
			physicsConnector.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * The Box2D that AndEngine ships gives a touching pair whose centres coincide the normal (1, 0), so its
	 * position solver pushes them apart along x by its largest correction, shared by inverse mass. The newer
	 * Box2D here finds no normal and leaves them stuck, so that push is made here before each step.
	 */
	private void separateCoincidentBodies() {
		// AndEngine's PhysicsWorld has no such pass. Two dynamic bodies of mass 1 give 0.2 / 2 =
		// 0.1, so A moves 0.1 m left and B 0.1 m right, 6.4 pixels apart at 32 pixels a metre.
		for (final Contact contact : this.mWorld.getContactList()) {
			final Body bodyA = contact.getFixtureA().getBody(), bodyB = contact.getFixtureB().getBody();
			final float invMassA = inverseMass(bodyA), invMassB = inverseMass(bodyB);
			if (contact.isTouching() && invMassA + invMassB > 0 && bodyA.getPosition().epsilonEquals(bodyB.getPosition(), 1e-6f)) {
				final float impulse = MAX_LINEAR_CORRECTION / (invMassA + invMassB);
				final float x = bodyA.getPosition().x, y = bodyA.getPosition().y;
				bodyA.setTransform(x - invMassA * impulse, y, bodyA.getAngle());
				bodyB.setTransform(x + invMassB * impulse, y, bodyB.getAngle());
			}
		}
	}

	private static float inverseMass(final Body pBody) {
		return pBody.getType() == BodyDef.BodyType.DynamicBody ? 1 / pBody.getMass() : 0;
	}
}
