/*
 * Background loop that runs until SendCodeCooldown reports the cooldown over, lowering the shared
 * static start time by one each second and clamping it at -1.
 */
package cn.selrilor.market.helper;

class CooldownTimerTask implements Runnable {
	@Override
    public void run() {
		while (!SendCodeCooldown.isCooldownOver()) {
			SendCodeCooldown.startTime -= 1L;
			if (SendCodeCooldown.startTime < -1L) {
				SendCodeCooldown.startTime = -1L;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
