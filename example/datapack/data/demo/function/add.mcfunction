$scoreboard players add $(player) points $(amount)
